/*
 * Shows a pull-to-refresh list of cities grouped under letter headers, with a touchable letter
 * side bar, and returns the tapped city's name and id to the caller as the activity result.
 * Loading always begins with a cached first page and then a network first load, both handled by
 * the same listener, which replaces or appends mCityList according to mLoadActionType. Each
 * refreshView with a list rebuilds the letter-to-position map before the adapter redraws, and both
 * the row headers and the side-bar touch handler read that map.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.activity.PtrList1Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.CityListApi;
import com.callenia.qudiaoyu.model.CityListModel;
import com.callenia.qudiaoyu.model.submodel.CityItem;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListActivity extends PtrList1Activity {

	private TitleBar mTitleBar;
	private ImageView mAlphabetNavigator;
	private TextView mCityLabel;
	private TextView mCitySelected;
	
	private ArrayList<CityItem> mCityList; 
	
	/**
	 * Side-bar order: index 0 is '#', then A to Z, 27 entries in all, matching the 27 equal bands
	 * the touch handler splits the bar into.
	 */
	private String mAlphabets = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * Letter to list position, keyed by the 27 entries of mAlphabets; -1 marks a letter not yet
	 * seen while the map is being rebuilt.
	 */
	private HashMap<String,Integer> mAlphabetIndexer;
	
	private CityListApi mCityListApi;
	
	private AsyncListener<CityListModel> mApiListener = new AsyncListener<CityListModel>() {

		@Override
		public void onSucceed(CityListModel result , boolean isCache) {
			// A well-formed cache result is shown at once, then the state switches to FirstLoad
			// and a network request follows, so this listener is called a second time.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mCityList = result.getVariables().getData();
					refreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} 
			else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mCityList = result.getVariables().getData();
						// Page 1 is now held, so the next footer load asks for page 2.
						page = 2;
					}
				} 
				else if (mLoadActionType == LoadActionType.HeadRefresh) {
					// 如果是无数据，保留原list数据
					if (isModelRight(result)) {
						if (Tools.arrayListHasData(result.getVariables().getData())) {
							mCityList = result.getVariables().getData();
							page = 2;
						}
					}

				} 
				else if (mLoadActionType == LoadActionType.FooterLoad) {
					// Appends the page; an empty or malformed page clears hasMoreData and leaves
					// page unchanged. Example: after a first load page is 2, and a non-empty page
					// 2 makes it 3.
					if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
						mCityList.addAll(result.getVariables().getData());
						hasMoreData = true;
						page++;
					} else {
						hasMoreData = false;
					}
				}
				// Runs for every non-cache state, including a malformed FirstLoad, so the list
				// redraws with whatever mCityList still holds.
				refreshView();
			}
		}

		@Override
		public void onFailed(String errorMessage, boolean isCache) {
			// A cache miss or error still moves on to the network first load.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} 
			else {
				// Both pull directions are closed, because the failed request may have come from
				// either one.
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}
		}
	};
	
	private BaseAdapterGeneric<CityItem> mAdapter = new BaseAdapterGeneric<CityItem>(this) {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			LinearLayout view= null;
			// A recycled row is reused only if it is the LinearLayout inflated below, whose tag
			// holds the ViewHolder.
			if (convertView != null && convertView instanceof LinearLayout) {
				view = (LinearLayout) convertView;
				viewHolder = (ViewHolder) view.getTag();
			} 
			else {
				viewHolder = new ViewHolder();
				view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_city_list, null);
				viewHolder.alphabetTextView = (TextView)view.findViewById(R.id.text_alphabet);
				viewHolder.line = view.findViewById(R.id.line_alphabet);
				viewHolder.cityTextView = (TextView)view.findViewById(R.id.text_city);
				view.setTag(viewHolder);
			}
			
			viewHolder.cityTextView.setText(getItem(position).getName());
			String alphabet = getItem(position).getPy();
			// 找出这个字母的索引
			if( position == mAlphabetIndexer.get(alphabet)){
				viewHolder.alphabetTextView.setText(alphabet);
				viewHolder.alphabetTextView.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.alphabetTextView.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.GONE);
			}
			
			return view;
		}
		
		class ViewHolder{
			TextView alphabetTextView; 
			View line;
			TextView cityTextView;
		}
	};
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Sends the name under "city" and the id under "citycode" with RESULT_OK, then closes.
			bundle.putString("city", mCityList.get(position).getName());
			bundle.putString("citycode", mCityList.get(position).getId());
			intent.putExtras(bundle);
			CityListActivity.this.setResult(RESULT_OK,intent);
			CityListActivity.this.finish();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		
		mTitleBar  = (TitleBar)findViewById(R.id.title_bar);
		
		mAlphabetNavigator = (ImageView)findViewById(R.id.navigator_alphabet);
		
		mCityLabel = (TextView)findViewById(R.id.text_alphabet);
		
		mCitySelected = (TextView)findViewById(R.id.text_city);
		
		//list
		initPtrListView();
		mPullToRefreshView.setPullLoadEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		
		// 初始化检索数组
		mAlphabetIndexer = new HashMap<String,Integer>();
		// Seeds every letter with -1 so getView and the touch handler find a key before the first
		// refresh.
		for (int i = 0; i < mAlphabets.length(); i++) {
			mAlphabetIndexer.put(mAlphabets.charAt(i) + "", -1);
		}
		
		// Shows the caller's current city; getStringExtra gives null if no "city" extra was
		// passed.
		String city =  getIntent().getStringExtra("city");
		
		mCityLabel.setText("当前城市");
		mCitySelected.setText(city);
		
		mAlphabetNavigator.setOnTouchListener(mNavigatorTouchListener);
	}

	@Override
	protected void saveTemp() {
		
	}
	
	@Override
	protected void onLoadData() {
		// Loading always starts from the cache; the listener then chains the network first load.
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
	}
	
	private void loadCache(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mCityListApi == null) {
			mCityListApi = ApiFactory.getInstance().getCityListApi(true);
		}
		// The cache is read for page 1, the same page a first load requests.
		params.put("page", 1);
		mCityListApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// FirstLoad and HeadRefresh restart at page 1; FooterLoad keeps the page count the
		// listener advanced.
		if (mLoadActionType ==  LoadActionType.FirstLoad) {
			page = 1;
		} 
		else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} 
		
		if (mCityListApi == null) {
			mCityListApi = ApiFactory.getInstance().getCityListApi(true);
		}
		params.put("page", page);
		mCityListApi.asyncRequest(params, mApiListener);
	}
	
	@Override
	protected void refreshView() {
		super.refreshView();
		DEBUG.i("onRefreshView:" +mLoadActionType);
		// With no list yet, e.g. when both cache and network failed, the map keeps its existing
		// values and the adapter its old rows.
		if (mCityList != null) {
			setAlphabetIndexer();
			mAdapter.setList(mCityList, false);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps each letter to the list position the navigator should jump to. Every refresh starts
	 * from -1 again, so positions always come from the list now shown.
	 */
	private void setAlphabetIndexer() {
		if (mCityList != null) {
			for (int i = 0; i < mAlphabets.length(); i++) {
				mAlphabetIndexer.put(mAlphabets.charAt(i) + "", -1);
			}
			int length = mCityList.size();
			// First pass keeps only the first row index of each letter; later rows with the same
			// letter leave it unchanged.
			for (int i = 0; i < length; i++) {
				String alphabet = mCityList.get(i).getPy();
				int index = mAlphabetIndexer.get(alphabet);
				if (index == -1) {
					mAlphabetIndexer.put(alphabet, i);
				}
			}
			
			// 没有城市的字母指向前一个字母的位置
			for (int i = 0; i < mAlphabets.length(); i++) {
				String alphabet = mAlphabets.charAt(i) + "";
				// '#' always maps to 0, the top. Filling left to right lets a run of empty letters
				// chain back: A at 0, no B or C, and D at 7 gives B=0, C=0, D=7.
				if (i == 0) {
					mAlphabetIndexer.put(alphabet, 0);
				}
				else if (mAlphabetIndexer.get(alphabet) == -1) {
					mAlphabetIndexer.put(alphabet, mAlphabetIndexer.get(mAlphabets.charAt(i-1) + ""));
				}
				
			}
		}
	}
	
	private boolean isModelRight(CityListModel result){
		// The model, its variables and its data list must all be non-null; an empty list still
		// passes.
		return (result != null && result.getVariables() != null && result.getVariables().getData() != null);
	}
	
	// 侧边字母栏点击
	private View.OnTouchListener mNavigatorTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			final float alphabetHeight = mAlphabetNavigator.getHeight();
			final float y = event.getY();
			// Splits the bar's height into 27 equal bands, one per entry of mAlphabets. Example:
			// on a 540 px bar each band is 20 px, so y = 65 gives band 3, which is 'C'.
			int sectionPosition = (int) (y / alphabetHeight / (1 / 27.0f));
			// Clamping covers touches dragged above or below the bar, where y falls outside 0 to
			// height.
			if (sectionPosition < 0) {
				sectionPosition = 0;
			} 
			else if (sectionPosition > 26) {
				sectionPosition = 26;
			}
			
			String alphabet = mAlphabets.charAt(sectionPosition) + "";
			int position =  mAlphabetIndexer.get(alphabet);
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mListView.setSelection(position);
				break;
			case MotionEvent.ACTION_MOVE:
				mListView.setSelection(position);
				break;
			default:
				break;
			}


			// Consuming every event, including ACTION_DOWN, keeps the move events coming during a
			// drag.
			return true;
		}
	};
}
