/*
 * Shows a pull-to-refresh list of topics whose source is set by setType before the first load.
 * onLoadData asks for the cached list first; the shared listener then, whether the cache succeeds
 * or fails, switches to FirstLoad and requests the network copy, while pulling down sets
 * HeadRefresh and requests page 1 again. mLoadActionType is the shared state that tells the
 * listener how to treat each result and blocks a pull-down while a load is pending. After each
 * refresh a handler message decides, for the created-topics type, whether to swap the list for an
 * empty-info page with a create button.
 */
package com.callenia.qudiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.TopicHomeActivity;
import com.callenia.qudiaoyu.activity.TopicListActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.TopicListApi;
import com.callenia.qudiaoyu.model.TopicListModel;
import com.callenia.qudiaoyu.model.submodel.TopicListItem;
import com.callenia.qudiaoyu.view.TopicListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListFragment extends BaseFragment {
	public static final int TYPE_CREATE = 1;
	public static final int TYPE_HOT = 0;
	public static final int TYPE_FOCUS = 2;
	public static final int TYPE_JOIN = 3;

	private RelativeLayout mInfoPage;
	private TextView mCreateTopicBtn;
	private RelativeLayout mTopicContainer;
	private ListView topicListView;

	private PullToRefreshListView mPullToRefreshView;

	/**
	 * Set back to 1 by FirstLoad and HeadRefresh; onRefreshView increments it only after a
	 * FooterLoad while hasMoreData is true.
	 */
	private int page = 1;
	private boolean hasMoreData = true;
	private int mType = TYPE_HOT;
	private ArrayList<TopicListItem> mTopicList, mCreateList;
	BaseAdapterGeneric<TopicListItem> mAdapter;
	private TopicListApi mTopicListApi;
	private String mPermission;
	private Message msg;
	private final int MSG_LIST_REFRESHED = 11002;
	/**
	 * Posting to this handler runs the empty-list check on a later loop pass, after onRefreshView
	 * has already pushed the list to the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LIST_REFRESHED:
					// mCreateList points at the same list object as mTopicList; for TYPE_CREATE a
					// null or empty list shows the info page, any items show the list.
					mCreateList = mTopicList;
					if (mType == TYPE_CREATE) {
						if (mCreateList == null
								|| mCreateList.size() == 0) {
							showInfo(true);
							initCreateTopicBtn();
						} else {
							showInfo(false);
						}
					}
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic_list, container,
				false);
		mInfoPage = (RelativeLayout) view
				.findViewById(R.id.container_null_info);
		mTopicContainer = (RelativeLayout) view
				.findViewById(R.id.container_topic);
		mPullToRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_list_view);
		// Only pull-down refresh is active; pull-up and scroll-to-bottom loading are both switched
		// off.
		mPullToRefreshView.setPullRefreshEnabled(true);
		mPullToRefreshView.setPullLoadEnabled(false);
		mPullToRefreshView.setScrollLoadEnabled(false);

		topicListView = mPullToRefreshView.getRefreshableView();
		topicListView.setDivider(getResources().getDrawable(
				R.color.fragment_bg_color));
		topicListView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.gray_line_size));

		initAdapter();
		topicListView.setAdapter(mAdapter);
		topicListView.setOnItemClickListener(itemClick);
		// Image loading is paused while the list scrolls and while it flings.
		topicListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		setLastUpdateTime();
		return view;
	}

	/**
	 * Must be called before the first load, because the API object takes mType only when it is
	 * created.
	 */
	public void setType(int type, String permission) {
		mType = type;
		mPermission = permission;
	}

	// 第一次读取时有缓存先读缓存
	@Override
	protected void onLoadData() {
		// 第一次读取，需要取缓存
		mLoadActionType = LoadActionType.LoadCache;
		showLoading("加载中……");
		loadCache();
	}

	/**
	 * Builds the API lazily; a later setType does not change the type of an existing API object.
	 */
	private void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mTopicListApi == null) {
			mTopicListApi = ApiFactory.getInstance().getTopicListApi();
			mTopicListApi.setApiType(mType);
		}
		mTopicListApi.asyncCacheRequest(params, mApiListener);
	}

	private void loadData() {
		DEBUG.i("onLoadData:热门" + mLoadActionType);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// FirstLoad and HeadRefresh both restart at page 1; FooterLoad instead passes the dateline
		// of the last loaded item as a cursor.
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.FooterLoad) {
			if (mTopicList != null) {
				List<TopicListItem> list = mTopicList;
				params.put("dateline", list.get(list.size() - 1).getDateline());
			}
		}
		if (mTopicListApi == null) {
			mTopicListApi = ApiFactory.getInstance().getTopicListApi();
			mTopicListApi.setApiType(mType);
		}
		// Every network request carries the user id and the current page.
		params.put("uid", UserGlobal.UID);
		params.put("page", page);
		mTopicListApi.asyncRequest(params, mApiListener);
	}

	// 无数据页
	private void showInfo(boolean show) {
		if (show) {
			mInfoPage.setVisibility(View.VISIBLE);
			mTopicContainer.setVisibility(View.GONE);
		} else {
			mInfoPage.setVisibility(View.GONE);
			mTopicContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Permission "1" shows a button that opens TopicListActivity with type 0; any other value
	 * hides it with a no-permission toast, and null hides it with a toast asking to check the
	 * network.
	 */
	private void initCreateTopicBtn() {
		mCreateTopicBtn = (TextView) mInfoPage
				.findViewById(R.id.btn_create_topic);
		if (mPermission != null) {
			if ("1".equals(mPermission)) {
				mCreateTopicBtn.setVisibility(View.VISIBLE);
				mCreateTopicBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mActivity, TopicListActivity.class);
						intent.putExtra("type", 0);
						startActivity(intent);
					}
				}
				);
			} else {
				mCreateTopicBtn.setVisibility(View.GONE);
				Tools.showToast(mActivity, "对不起，您没有权限……");
			}
		} else {
			mCreateTopicBtn.setVisibility(View.GONE);
			Tools.showToast(mActivity, "暂无权限信息，请查看网络连接……");
		}
	}

	/**
	 * Called after each successful load: closes the loading dialog, refreshes the adapter, ends
	 * both pull indicators, then resets the state to NoAction so a new pull-down is accepted.
	 */
	@Override
	protected void onRefreshView() {
		dismissLoading();
		if (mTopicList != null) {
			mAdapter.setList(mTopicList, false);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// 刷新列表数据
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
			if (hasMoreData) {
				page++;
			}
		}
		mLoadActionType = LoadActionType.NoAction;
		msg = handler.obtainMessage();
		msg.what = MSG_LIST_REFRESHED;
		handler.sendMessage(msg);
	}

	/**
	 * A valid cached result is shown at once through onRefreshView, and the state is then still
	 * forced to FirstLoad so the network request follows. Example: the cache returns 10 topics,
	 * they appear, then the network result replaces them.
	 */
	private AsyncListener<TopicListModel> mApiListener = new AsyncListener<TopicListModel>() {
		@Override
		public void onSucceed(TopicListModel result, boolean isCache) {
			if (mLoadActionType == LoadActionType.LoadCache) { // 缓存返回
				if (isModelRight(result)) {
					mTopicList = result.getVariables().getData();
					mAdapter.setList(mTopicList, false);
					mAdapter.notifyDataSetChanged();
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {// 网络返回

				// FirstLoad replaces the list even when the returned data is empty, as long as it
				// is non-null.
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mTopicList = result.getVariables().getData();
						mAdapter.setList(mTopicList, false);
						mAdapter.notifyDataSetChanged();
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) { // 下拉刷新
					// A head refresh keeps the old list unless the new data actually has items.
					if (isModelRight(result)
							&& Tools.arrayListHasData(result.getVariables()
									.getData())) {
						mTopicList = result.getVariables().getData();
						mAdapter.setList(mTopicList, false);
						mAdapter.notifyDataSetChanged();
					}
				}
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				dismissLoading();
			}
		}
	};
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the topic's home screen with its ctid and the fragment's current page number.
			TopicListItem topicItem = mAdapter.getItem(position);
			Intent in = new Intent();
			in.setClass(mActivity, TopicHomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("page", page);
			bundle.putString("ctid", topicItem.getCtid());
			in.putExtras(bundle);
			startActivity(in);
		}
	};

	protected void initAdapter() {
		mAdapter = new BaseAdapterGeneric<TopicListItem>(mActivity) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				TopicListItemView view;
				// Rows are recycled only when the old view is a TopicListItemView; otherwise a new
				// one is built.
				if (convertView != null
						&& convertView instanceof TopicListItemView) {
					view = (TopicListItemView) convertView;
				} else {
					view = new TopicListItemView(mContext);
				}
				view.setTopic(this.getItem(position));
				return view;
			}
		};
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());

			// A pull-down during a pending load is ended immediately instead of starting a second
			// request.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			} else {
				mLoadActionType = LoadActionType.HeadRefresh;
				loadData();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	/**
	 * Labels the pull header with the current time; it is set once, when the view is created.
	 */
	private void setLastUpdateTime() {
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}

	/**
	 * A result counts as valid when the model, its variables and its data list are all non-null;
	 * an empty list still passes.
	 */
	private boolean isModelRight(TopicListModel result) {
		if (result == null || result.getVariables() == null
				|| result.getVariables().getData() == null)
			return false;

		return true;
	}

}
