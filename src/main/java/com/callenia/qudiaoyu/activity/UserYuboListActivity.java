/*
 * Shows a pull-to-refresh list of one user's posts, using the logged-in user when no uid extra is
 * passed. The first load asks the API for a cached copy, shows it if usable, and then requests
 * page 1 from the network. Pull-down reloads page 1 and pull-up appends the next page. The single
 * listener uses the shared mLoadActionType to tell which kind of request just finished, and
 * onRefreshView resets it to NoAction.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.activity.PtrList2Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.adapter.YuboListAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.YuboListApi;
import com.callenia.qudiaoyu.model.YuboListModel;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UserYuboListActivity extends PtrList2Activity {
	
	public static final String DATA_TYPE_UID = "uid";
	public static final String DATA_TYPE_NICKNAME = "nickname";
	
	private TitleBar mTitleBar;
	private ArrayList<YuboListItem> mYuboList = new ArrayList<YuboListItem>();
	private YuboListApi mYuboListApi;
	private YuboListAdapter  mAdapter;
	private String mUid;
	private String mNickname;
	private int apiType = YuboListApi.API_TYPE_MYFOLLOW;
	
	
	/**
	 * Serves both cache and network requests. After a LoadCache result, usable or not, it switches
	 * to FirstLoad and calls loadData, so fresh data always follows the cached list.
	 */
	private AsyncListener<YuboListModel> mApiListener = new AsyncListener<YuboListModel>() {

		@Override
		public void onSucceed(YuboListModel result, boolean isCache) {
			if(mLoadActionType == UserYuboListActivity.LoadActionType.LoadCache){
				if(isModelRight(result)) {
					mYuboList = result.getVariables().getData();
					onRefreshView();
				}
				mLoadActionType = UserYuboListActivity.LoadActionType.FirstLoad;
				loadData();
			} else {
				if(mLoadActionType == UserYuboListActivity.LoadActionType.FirstLoad){
					if(isModelRight(result)) {
						mYuboList = result.getVariables().getData();
						// Page 1 is now held, so the next footer load asks for page 2.
						page = 2;
					}
				} else if(mLoadActionType == UserYuboListActivity.LoadActionType.HeadRefresh) {
					// An empty refresh result keeps the current list instead of clearing it.
					if(isModelRight(result)&&Tools.arrayListHasData(result.getVariables().getData())) {
						mYuboList = result.getVariables().getData();
						page = 2;
					}
				} else if(mLoadActionType == UserYuboListActivity.LoadActionType.FooterLoad) {
					// Each non-empty page is appended and advances page (after page 2 arrives,
					// page becomes 3). An empty or unusable result marks the end of the data.
					if(isModelRight(result)&&Tools.arrayListHasData(result.getVariables().getData())) {
						mYuboList.addAll(result.getVariables().getData());
						hasMoreData = true;
						page ++;
					} else {
						hasMoreData = false;
					}
				}
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read still falls through to the network load. A failed network
			// request only closes both refresh indicators and leaves the list unchanged.
			if(mLoadActionType == UserYuboListActivity.LoadActionType.LoadCache){
				mLoadActionType = UserYuboListActivity.LoadActionType.FirstLoad;
				loadData();
			} else {
				mLoadActionType = UserYuboListActivity.LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_yubo_list);
		
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		initPtrListView();
		mAdapter = new YuboListAdapter(this);
		mListView.setAdapter(mAdapter);
		
		mUid = getIntent().getStringExtra(DATA_TYPE_UID);
		mNickname = getIntent().getStringExtra(DATA_TYPE_NICKNAME);
		// A missing or empty uid means the list belongs to the logged-in user.
		if(mUid == null||"".equals(mUid)) {
			mUid = UserGlobal.UID;
			mNickname = UserGlobal.USERNAME;
			mTitleBar.setTitle(mNickname);
		}
		mTitleBar.setTitle(mNickname+"的鱼博");
		mTitleBar.setLeftClickListener(mOnBackClickListener);
	}

	@Override
	protected void onLoadData() {
		// Requests start only when no items are held.
		if(mYuboList==null||mYuboList.size()==0) {
			mLoadActionType = LoadActionType.LoadCache;
			loadCache();
		}
	}
	
	private void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The API object is created lazily by whichever of loadCache or loadData runs first, and
		// its type is set only then.
		if(mYuboListApi==null) {
			mYuboListApi = ApiFactory.getInstance().getYuboListApi(true);
			mYuboListApi.setApiType(apiType);
		}
		params.put("uid", mUid);
		// The cache request keys dbuid by the viewed uid, while the network request in loadData
		// uses the logged-in UID.
		params.put("dbuid", mUid);
		mYuboListApi.asyncCacheRequest(params,mApiListener);
	}
	
	@Override
	protected void saveTemp() {
		
	}

	@Override
	protected void loadData() {
		DEBUG.i("onLoadData:"+mLoadActionType);
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		} else if(mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} else if(mLoadActionType == LoadActionType.FooterLoad) {
			// Footer loads keep the page value advanced by the listener and also send the last
			// item's tid as dbtid.
			if(mYuboList!=null && mYuboList.size()>0){
				params.put("dbtid", mYuboList.get(mYuboList.size()-1).getTid());
			}
		}
		if(mYuboListApi==null){
			mYuboListApi = ApiFactory.getInstance().getYuboListApi(true);
			mYuboListApi.setApiType(apiType);
		}
		params.put("uid", mUid);
		params.put("page", page);
		params.put("dbuid", UserGlobal.UID);
		mYuboListApi.asyncRequest(params, mApiListener);
		
	}

	protected void onRefreshView() {
		DEBUG.i("onRefreshView:"+mLoadActionType);
		if(mYuboList!=null) {
			mAdapter.setYuboList(mYuboList);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// Only footer loads update the more-data flag.
		if(mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		// The next request must set its own action type before it starts.
		mLoadActionType = LoadActionType.NoAction;
	}
	
	/**
	 * A non-null but empty data list still passes, so the refresh and footer branches also check
	 * arrayListHasData.
	 */
	private boolean isModelRight(YuboListModel result) {
		return result!=null && result.getVariables()!=null && result.getVariables().getData()!=null;
	}
}
