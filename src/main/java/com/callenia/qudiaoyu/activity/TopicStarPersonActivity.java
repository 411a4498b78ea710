/*
 * Shows a list of star users from TopicStarsApi in a pull-to-refresh list. onLoadData reads the
 * cached list first. mApiListener then switches the inherited mLoadActionType to FirstLoad and
 * calls loadData for the network request, whether the cache read succeeded or failed. Pull-down
 * starts a HeadRefresh, which is refused while another load is pending. onRefreshView binds
 * mTopicStarsList to mAdapter and returns the state to NoAction.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.TopicStarsApi;
import com.callenia.qudiaoyu.model.TopicStarsModel;
import com.callenia.qudiaoyu.model.submodel.TopicStarsItem;
import com.callenia.qudiaoyu.view.StarPersonListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ==超级明星==页面
 */
public class TopicStarPersonActivity extends BaseActivity {
	private String titlename;
	private TitleBar titlebar;
	TopicStarsApi mTopicStarsApi;
	private ArrayList<TopicStarsItem> mTopicStarsList;
	/**
	 * loadData sets it to 1 for first and head loads, and onRefreshView adds 1 after each finished
	 * load.
	 */
	private int page = 1;
	private boolean hasMoreData = true;
	private ListView mListView;
	PullToRefreshListView mPullToRefreshView;

	private AsyncListener<TopicStarsModel> mApiListener = new AsyncListener<TopicStarsModel>() {

		@Override
		public void onSucceed(TopicStarsModel result, boolean isCache) {
			// A valid cached list is shown at once, and in every case the network FirstLoad
			// follows. It is set after onRefreshView because that method resets the state to
			// NoAction.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mTopicStarsList = result.getVariables().getData();
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mTopicStarsList = result.getVariables().getData();

					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					// A head refresh that returns an empty or invalid list keeps the list already
					// shown.
					if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
						mTopicStarsList = result.getVariables().getData();
					}
				}
				onRefreshView();
			}

		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read falls through to the network FirstLoad. A failed network load
			// frees the state, closes the indicators and keeps the shown list.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}
		}
	};
	BaseAdapterGeneric<TopicStarsItem> mAdapter = new BaseAdapterGeneric<TopicStarsItem>(this) {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StarPersonListItemView view = null;
			// Reuses convertView only when it is a StarPersonListItemView; any other view is
			// replaced by a new star row.
			if (convertView == null || (convertView instanceof StarPersonListItemView) == false) {
				view = new StarPersonListItemView(mContext);
			} else {
				view = (StarPersonListItemView) convertView;
			}
			view.setPerson(getItem(position));
			return view;
		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
			// While a load is pending, the pull closes at once and no request is sent.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				// 正在加载中，屏蔽这次刷新
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			} else {
				mLoadActionType = LoadActionType.HeadRefresh;
				loadData();
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// onCreate disables pull-up loading, and this handler only logs.
			DEBUG.i("onFooterRefresh");

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_starsperson);
		titlename = getIntent().getStringExtra("titleName");
		titlebar = (TitleBar) findViewById(R.id.title_bar);
		titlebar.setLeftClickListener(mOnBackClickListener);
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_list_view);
		mPullToRefreshView.setPullRefreshEnabled(true);
		// Pull-down refresh is on, and pull-up and scroll loading are off.
		mPullToRefreshView.setPullLoadEnabled(false);
		mPullToRefreshView.setScrollLoadEnabled(false);
		mListView = mPullToRefreshView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.lightgray));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gray_line_size));
		mListView.setAdapter(mAdapter);
		setLastUpdateTime();
		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		if (titlename != null && !titlename.equals("")) {
			titlebar.setTitle(titlename);
		}
	}
	@Override
	protected void onLoadData() {
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
		
	}
	private void loadCache() {
		// The request map stays empty here and in loadData, so both cached and network requests
		// carry no parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mTopicStarsApi == null) {
			// The api built here with true is kept in mTopicStarsApi and reused by loadData.
			mTopicStarsApi = ApiFactory.getInstance().getTopicStarsApi(true);
		}
		mTopicStarsApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void onLoadCancelled() {

	}

	@Override
	protected void saveTemp() {

	}

	public void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		}

		if (mTopicStarsApi == null) {
			mTopicStarsApi = ApiFactory.getInstance().getTopicStarsApi(false);
		}
		mTopicStarsApi.asyncRequest(params, mApiListener);
	}

	private boolean isModelRight(TopicStarsModel result) {
		// A response is valid only when it, its variables and its data list are all non-null; an
		// empty list still counts as valid.
		if (result == null || result.getVariables() == null || result == null) {
			return false;
		}
		if (result.getVariables().getData() == null) {
			return false;
		}
		return true;
	}

	protected void onRefreshView() {
		dismissLoading();
		DEBUG.i("onRefreshView:" + mLoadActionType);
		// With no list yet, the adapter keeps its previous contents and is only notified.
		if (mTopicStarsList != null) {
			mAdapter.setList(mTopicStarsList, false);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		mLoadActionType = LoadActionType.NoAction;
		page++;
	}

	private void setLastUpdateTime() {
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}
}
