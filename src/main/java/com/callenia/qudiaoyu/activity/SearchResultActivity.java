/*
 * Runs a keyword search and shows the result as a list of thread items under a header holding an
 * optional stream ad, two count labels and a horizontal list of matching members. onCreate reads
 * the first keyword from the intent, builds the header and both adapters, and wires the keyboard
 * search action and the clear button. onLoadData starts the first search only while no result is
 * held. startSearch sends the trimmed word through the search API and records it in the
 * search-history database. The listener keeps the returned model, and refreshView pushes it into
 * the header and both adapters.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.SearchList;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.SearchApi;
import com.callenia.qudiaoyu.greendao.SearchListDbHelper;
import com.callenia.qudiaoyu.model.SearchModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.model.submodel.SearchData;
import com.callenia.qudiaoyu.model.submodel.StreamAdvItem;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.view.YuboListAdItemView;
import com.callenia.qudiaoyu.view.YuboListBaseItemView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.HashMap;

public class SearchResultActivity extends BaseActivity {

	private IconTextView mClearBtn;
	private EditText mSearchInputView;
	private ListView mListView;
	private TextView mUserLabel, mYuboLabel;
	private HorizontalListView mUserListView;
	/**
	 * Header ad slot, filled or hidden again by every refreshView call.
	 */
	private YuboListAdItemView mAdvView;

	private String mKeyWord = "";

	public static final String DATA_KEYWORD = "keyword";
	SearchApi mSearchApi;
	/**
	 * Latest successful result; while it is non-null, onLoadData does not search again.
	 */
	private SearchModel mSearchModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		mListView = (ListView) findViewById(R.id.listview_search_result);
		mSearchInputView = (EditText) findViewById(R.id.input_search);
		mClearBtn = (IconTextView) findViewById(R.id.icon_clear);
		// getStringExtra returns null when the extra is absent; startSearch treats that like an
		// empty word and only shows a toast.
		mKeyWord = getIntent().getStringExtra(DATA_KEYWORD);

		// Must follow the lookup of mListView above, because initView adds the header to it and
		// sets its adapter.
		initView();
		TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(mOnBackClickListener);

		mSearchInputView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// The soft keyboard's search action usually arrives without a key event
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN
										&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// Searches whatever is typed now, not mKeyWord, which keeps only the
							// keyword the screen was opened with.
							startSearch(mSearchInputView
									.getText()
									.toString());
							Tools.hideSoftInput(v);
							handled = true;
						}
						// Returning false for other actions leaves them to the default editor
						// handling.
						return handled;
					}
				});

		mClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only empties the field; results already shown stay on screen.
				mSearchInputView.setText("");
				Tools.hideSoftInput(v);
			}
		});
	}



	@Override
	protected void onLoadData() {
		// Every call made before a search succeeds repeats the search; an empty starting keyword
		// therefore shows the toast on each call.
		if(mSearchModel == null) 
			startSearch(mKeyWord);
	}
	
	private void startSearch(String word){
		// A whitespace-only word such as "   " trims to "" and is rejected here, so no request is
		// sent and nothing is saved.
		if (word == null || "".equals(word.trim())) {
			Tools.showToast(this, "关键词不能为空");
		} else {
			// The API object is created once, on the first valid search, and reused for later
			// ones.
			if (mSearchApi == null)
				mSearchApi = ApiFactory.getInstance()
						.getSearchApi(false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("key", word.trim());
			params.put("formhash", ApiGlobal.FORM_HASH);
			mSearchApi.asyncRequest(params, mListener);
			// History is written when the request is sent, before its outcome is known, so failed
			// searches are recorded too.
			saveWord(word.trim());
		}
	}
	
	AsyncListener<SearchModel> mListener = new AsyncListener<SearchModel>() {

		@Override
		public void onSucceed(SearchModel result, boolean isCache) {
			// Each success replaces the previous model; isCache is ignored, so a cached answer is
			// shown like a fresh one.
			mSearchModel = result;
			refreshView();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// The previous result, if any, stays on screen after a failure.
			Tools.showToast(mActivity, "查找失败");
		}
	};

	@Override
	protected void saveTemp() {
	}

	@Override
	protected void onLoadCancelled() {
	}
	private void saveWord(String word) {
		SearchListDbHelper dbHelper = SearchListDbHelper.getInstance();
		SearchList searchList = new SearchList(null,
				word, System.currentTimeMillis());
		// A database error is only logged, so a failed history write never stops the search.
		try {
			dbHelper.saveSearchList(searchList);
		} catch (Exception e) {
			DEBUG.e("saveUserInfo : " + e.getMessage());
		}
	}

	private void initView() {
		// The header goes in before setAdapter because older ListView versions reject headers
		// added after an adapter is set.
		mListView.addHeaderView(getHeaderView());
		mListView.setAdapter(mYuboListAdapter);
	}

	private void refreshView() {
		if (mSearchModel != null) {
			// Only the first entry of Config.StreamAdvs is shown; SplashActivity fills that list
			// from the first API call.
			if(Config.StreamAdvs == null || Config.StreamAdvs.size() == 0)
				mAdvView.setVisibility(View.GONE);
			else{
				YuboListItem item = new YuboListItem();
				item.setStreamAdv(Config.StreamAdvs.get(0));
				mAdvView.setYuboItem(item, 0);
				mAdvView.setVisibility(View.VISIBLE);

				// Closing hides the ad only until the next result arrives, since refreshView makes
				// it visible again.
				mAdvView.setOnCloseClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdvView.setVisibility(View.GONE);						
					}
				});
			}
			// The label counts come from the server's count fields, not from the list sizes, so
			// they can differ from the number of rows shown.
			SearchData data = mSearchModel.getVariables().getData();
			mUserLabel.setText("相关用户(" + data.getMembercount() + ")");
			mYuboLabel.setText("相关鱼博(" + data.getThreadcount() + ")");
			mUserListAdapter.setList(data.getMembers(), false);
			mUserListAdapter.notifyDataSetChanged();

			mYuboListAdapter.setList(mSearchModel.getVariables().getData()
					.getThreads(), false);
			mYuboListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Assigns the header fields that refreshView writes to, so it must run, through initView,
	 * before any result arrives.
	 */
	private ViewGroup getHeaderView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.header_search_result, null);
		mAdvView = (YuboListAdItemView) view.findViewById(R.id.view_ad);
		mUserLabel = (TextView) view.findViewById(R.id.tv_user_search);
		mYuboLabel = (TextView) view.findViewById(R.id.tv_yubo_search);
		mUserListView = (HorizontalListView) view
				.findViewById(R.id.listview_user);
		mUserListView.setAdapter(mUserListAdapter);
		return view;
	}

	private BaseAdapterGeneric<YuboListItem> mYuboListAdapter = new BaseAdapterGeneric<YuboListItem>(
			this) {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			YuboListBaseItemView view = null;
			// A recycled view that is not a thread item view is replaced rather than cast.
			if (convertView == null
					|| !(convertView instanceof YuboListBaseItemView))
				view = new YuboListBaseItemView(mActivity);
			else
				view = (YuboListBaseItemView) convertView;
			view.setYuboItem(getItem(position), position);
			return view;
		}
	};

	private YuboListItem getAdvItem() {
		YuboListItem item = new YuboListItem();
		item.setStreamAdv(new StreamAdvItem());
		return item;
	}

	/**
	 * Fills the horizontal member list, caching the avatar and name views of each row in a
	 * ViewHolder stored as the row's tag.
	 */
	private BaseAdapterGeneric<MemberItem> mUserListAdapter = new BaseAdapterGeneric<MemberItem>(
			this) {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_user_info, null);
				holder = new ViewHolder();

				holder.avatarView = (AvatarView) convertView
						.findViewById(R.id.avatar);
				holder.usernameView = (TextView) convertView
						.findViewById(R.id.tv_username);
				convertView.setTag(holder);
			} else {
				// Rows come back with the holder set when they were first inflated, so the lookups
				// are skipped.
				holder = (ViewHolder) convertView.getTag();
			}

			MemberItem item = getItem(position);
			holder.avatarView.setAvatarInfo(item.getUid(), item.getVerify5(),
					item.getAvatar());
			holder.usernameView.setText(item.getUsername());

			return convertView;
		}

		class ViewHolder {
			AvatarView avatarView;
			TextView usernameView;
		}
	};
}
