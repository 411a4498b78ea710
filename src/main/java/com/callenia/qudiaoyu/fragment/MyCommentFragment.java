/*
 * Shows the signed-in user's own replies as a pull-to-refresh list. Loading starts with a cached
 * request. Its listener then moves to a network first load, and later pull-down or pull-up
 * gestures send head-refresh or footer-load requests through the same listener. mLoadActionType
 * carries which request is in flight. It blocks new gestures until onRefreshView or onFailed sets
 * it back to NoAction, and it tells the listener whether to replace or append rows. Raw
 * CommentListItem rows are flattened into MyCommentItem rows for the adapter, and tapping a row
 * opens a menu or the replied-to post.
 */
package com.callenia.qudiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.UserHomePageActivity;
import com.callenia.qudiaoyu.activity.YuboActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.MyCommentListApi;
import com.callenia.qudiaoyu.model.MyCommentListModel;
import com.callenia.qudiaoyu.model.submodel.CommentListItem;
import com.callenia.qudiaoyu.model.submodel.Comments;
import com.callenia.qudiaoyu.model.submodel.MyCommentItem;
import com.callenia.qudiaoyu.model.submodel.MyComments;
import com.callenia.qudiaoyu.view.MyCommentListItemView;
import com.callenia.qudiaoyu.window.ReportmycommentClickMenu;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentFragment extends CommentMeFragment {
	// 点击底部菜单
	private static final int LOOK_OVER = 1;
	private static final int CHECK_HOME = 2;
	private static final int DELETE = 3;
	/**
	 * Position of the comment text last tapped, set by the row click listener and read by the menu
	 * listeners; being static, it is shared by every instance of this fragment.
	 */
	private static int currLocation;
	private ReportmycommentClickMenu mReportMenu;
	// 点击进入个人主页
	public static final String DATA_UID = "uid";
	public static final String DATA_USERNAME = "username";
	public static final String DATATYPE_TID = "tid";
	// 我的留言入参
	public ArrayList<MyCommentItem> mMyCommentList;
	/**
	 * Raw rows as returned by the api; setListData converts entries of this list from a start
	 * index, so rows appended here on a footer load are converted once.
	 */
	private ArrayList<CommentListItem> mCommentList;
	protected BaseAdapterGeneric<MyCommentItem> mAdapter;
	// 我的留言有关属性
	public MyCommentItem myCommentItem;
	/**
	 * Reported to the pull view after a footer load; set false when a footer load brings no rows.
	 */
	private boolean hasMoreData = true;

	// 网络分页有关属性
	private int page = 1;
	/**
	 * Created lazily by whichever of loadCache or callMyCommentListApi runs first, with true from
	 * the cache path and false from the network path; the first object made is reused for every
	 * later request.
	 */
	private MyCommentListApi mMyCommentListApi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_comment, container,
				false);
		mPullToRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_list_view);
		// The next page loads only by a pull-up gesture; loading on scroll to the end is turned
		// off.
		mPullToRefreshView.setPullLoadEnabled(true);
		mPullToRefreshView.setScrollLoadEnabled(false);
		// The menu's two wired items route to onTypeChanged with the stored currLocation.
		mReportMenu = new ReportmycommentClickMenu(mActivity);
		mReportMenu.setCheckTaClick(mDropMenuCheckTaClick);
		mReportMenu.setCheckyuboClick(mDropMenuCheckyuboClick);
		yuboListView = mPullToRefreshView.getRefreshableView();
		yuboListView.setDivider(getResources().getDrawable(
				R.color.fragment_bg_color));
		yuboListView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.yubo_list_divider_height));
		// This adapter is replaced at once by initAdapter, so initAdapter has to run before
		// setAdapter below.
		mAdapter = new BaseAdapterGeneric<MyCommentItem>(mActivity);
		// 加载adapter数据
		this.initAdapter();
		yuboListView.setAdapter(mAdapter);
		// Image loads pause while the list scrolls or flings.
		yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				true, true));
		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		setLastUpdateTime();
		return view;
	}

	@Override
	protected void onLoadData() {
		// Each load of the fragment begins from an empty list before the cache fills it.
		mMyCommentList = new ArrayList<MyCommentItem>();
		// LoadCache tells the listener that the reply comes from the cache and that a network
		// request must follow.
		mLoadActionType = LoadActionType.LoadCache;
		showLoading("加载中……");
		loadCache();
	}

	/**
	 * 读取缓存
	 */
	private void loadCache() {
		// The cache request is sent with no parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mMyCommentListApi == null) {
			mMyCommentListApi = ApiFactory.getInstance()
					.getMyCommentListApi(true, 0);
			mMyCommentListApi.setType(0);
		}
		mMyCommentListApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void initAdapter() {
		mAdapter = new BaseAdapterGeneric<MyCommentItem>(mActivity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is recycled only when the old view is a MyCommentListItemView; its
				// ViewHolder tag keeps the two text views, so findViewById runs once per new row.
				MyCommentItem bean = getItem(position);
				View view;
				MyCommentListItemView mcliv;
				ViewHolder vh;
				if (convertView != null && (convertView instanceof MyCommentListItemView)) {
					view = convertView;
					mcliv = (MyCommentListItemView) view;
					vh = (ViewHolder) mcliv.getTag();
				} else {
					vh = new ViewHolder();
					mcliv = new MyCommentListItemView(mContext);
					view = mcliv;
					view.setTag(vh);
					vh.tv_comment = (TextView) view
							.findViewById(R.id.tv_comment);
					vh.tv_yubo_content = (TextView) view
							.findViewById(R.id.tv_yubo_content);
					// Click listeners are attached once per created view and read the position
					// from the tag at tap time, so a recycled view still acts on its current row.
					vh.tv_comment.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Stores the row so the menu item clicked later knows which comment to
							// act on.
							currLocation = (Integer) v.getTag();
							mReportMenu.show(mActivity
									.findViewById(R.id.layout_my_comment));
						}
					});
					vh.tv_yubo_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							MyCommentItem bean = getItem(pos);
							Intent in = new Intent();
							in.setClass(mActivity, YuboActivity.class);
							in.putExtra(DATATYPE_TID, bean.getTid());
							mActivity.startActivity(in);
						}
					});
				}
				// Tags are set on every bind, because recycling moves a view to another position.
				vh.tv_comment.setTag(position);
				vh.tv_yubo_content.setTag(position);
				mcliv.setComment(bean);
				return view;
			}

			class ViewHolder {
				TextView tv_comment;
				TextView tv_yubo_content;
			}
		};
	}

	/**
	 * 网络分页请求
	 */
	@Override
	public void callMyCommentListApi() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// First load and head refresh restart at page 1; a footer load keeps the current page and
		// also sends the dateline of the last shown row as timeline.
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.FooterLoad) {
			if (mMyCommentList != null && !mMyCommentList.isEmpty()) {
				params.put("timeline", mMyCommentList.get(mMyCommentList.size() - 1).getDateMine());
			}
		}
		if (mMyCommentListApi == null) {
			mMyCommentListApi = ApiFactory.getInstance()
					.getMyCommentListApi(false, 0);
			mMyCommentListApi.setType(0);
		}
		// Every network request carries the global user id and the page.
		params.put("uid", UserGlobal.UID);
		params.put("page", page);
		mMyCommentListApi.asyncRequest(params, mApiListener);
	}

	/**
	 * 请求监听
	 */
	private AsyncListener<MyCommentListModel> mApiListener = new AsyncListener<MyCommentListModel>() {

		@Override
		public void onSucceed(MyCommentListModel result, boolean isCache) {
			// A cache hit shows its rows at once; whether the cache holds data or not, a network
			// first load follows.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mCommentList = result.getVariables().getData();
					setListData(result, 0);
					onRefreshView();
				}
				// Set after onRefreshView, which resets the type to NoAction and bumps page; the
				// request below puts page back to 1.
				mLoadActionType = LoadActionType.FirstLoad;
				// 先有个假象，加载完缓存会直接执行请求
				callMyCommentListApi();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mCommentList = result.getVariables().getData();
						setListData(result, 0);
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result)) {
						// An empty refresh keeps the rows shown; only a non-empty one clears them
						// and rebuilds from index 0.
						if (Tools.arrayListHasData(result.getVariables().getData())) {
							if (mMyCommentList != null) {
								mMyCommentList.clear();
							}
							mCommentList = result.getVariables().getData();
							setListData(result, 0);
						}
					}
				} else if (mLoadActionType == LoadActionType.FooterLoad) {
					if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData()) && result.getVariables().getData().size() > 0) {
						// Only the new rows are converted. With 20 rows loaded and 10 more
						// arriving, setListData walks indexes 20 to 29.
						// the first load may have failed, leaving no list to append to
						if (mCommentList == null) {
							mCommentList = new ArrayList<CommentListItem>();
						}
						int startIndex = mCommentList.size();
						mCommentList.addAll(result.getVariables().getData());
						setListData(result, startIndex);
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				}
				// Runs for every network success, closing the pull indicators and setting the type
				// back to NoAction so gestures are accepted again.
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read still goes on to the network load; a failed network request only
			// stops the indicators and sets NoAction, leaving the rows as they were.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				callMyCommentListApi();
			} else {
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				dismissLoading();
			}
		}
	};

	/**
	 * 刷新UI
	 */
	@Override
	protected void onRefreshView() {
		dismissLoading();
		DEBUG.i("onRefreshView:" + mLoadActionType);
		if (mMyCommentList != null) {
			mAdapter.setList(mMyCommentList, false);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// The more-data state is pushed only after footer loads, so a head refresh does not change
		// it.
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		mLoadActionType = LoadActionType.NoAction;
		// page counts finished loads: after a first load or head refresh it goes from 1 to 2, and
		// each footer load adds one more.
		page++;
	}

	// 上拉和下拉刷新的监听
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
			// A pull during a running request is ignored: the indicators are closed and no second
			// request is sent.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				return;
			}
			mLoadActionType = LoadActionType.HeadRefresh;
			callMyCommentListApi();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onFooterRefresh");
			// Same gate as pull-down, so a footer load never overlaps another request.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				return;
			}
			mLoadActionType = LoadActionType.FooterLoad;
			callMyCommentListApi();
		}
	};
	// PopWindow中各项的点击监听
	View.OnClickListener mDropMenuCheckTaClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(CHECK_HOME, currLocation);
		}
	};
	View.OnClickListener mDropMenuCheckyuboClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(LOOK_OVER, currLocation);
		}
	};
	View.OnClickListener mDropMenuDeleteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(DELETE, currLocation);
		}
	};

	/**
	 * Closes the menu first, then acts on the row at position in the adapter's list: it opens the
	 * thread author's home page, opens the thread, or removes the row from the adapter's list
	 * without any request.
	 */
	private void onTypeChanged(int typeId, int position) {
		mReportMenu.dismiss();
		switch (typeId) {
		case CHECK_HOME:
			MyCommentItem item = mAdapter.getItem(position);
			Intent in = new Intent();
			in.setClass(mActivity, UserHomePageActivity.class);
			// The home page gets the thread author's id and name, not the replier's.
			in.putExtra(DATA_UID, item.getAuthorids());
			in.putExtra(DATA_USERNAME, item.getAuthorUser());
			mActivity.startActivity(in);
			break;
		case LOOK_OVER:
			MyCommentItem item1 = mAdapter.getItem(position);
			Intent i = new Intent();
			i.setClass(mActivity, YuboActivity.class);
			i.putExtra(DATATYPE_TID, item1.getTid());
			mActivity.startActivity(i);
			break;
		case DELETE:
			mAdapter.getList().remove(position);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// 下拉刷新时使用，在下次刷新时显示本次刷新时间
	private void setLastUpdateTime() {
		// Stamped once, when the view is created.
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}

	/**
	 * True when the result, its variables and its data list are all non-null; an empty list still
	 * passes.
	 */
	private boolean isModelRight(MyCommentListModel result) {
		return null != result && null != result.getVariables() && null != result.getVariables().getData();
	}

	/**
	 * Converts entries of mCommentList from startIndex to its end into MyCommentItem rows, pairing
	 * each thread with the user's post; verify5 is copied from the response onto every row.
	 */
	private void setListData(MyCommentListModel result, int startIndex) {
		// A first page (startIndex 0) replaces the rows shown, such as those read from the cache.
		if (mMyCommentList == null || startIndex == 0) {
			mMyCommentList = new ArrayList<MyCommentItem>();
		}
		// Each item must hold a non-null thread and post, as both are read without checks.
		for (int i = startIndex; i < mCommentList.size(); i++) {
			CommentListItem item = mCommentList.get(i);
			Comments thread = item.getThread();
			MyComments post = item.getPost();
			myCommentItem = new MyCommentItem();
			myCommentItem.setTid(thread.getTid());
			myCommentItem.setPid(post.getPid());
			myCommentItem.setPics(thread.getPics());
			myCommentItem.setAuthorid(post.getAuthorid());
			myCommentItem.setAuthorids(thread.getAuthorid());
			myCommentItem.setAuthorUser(thread.getAuthor());
			myCommentItem.setAuthorMine(post.getAuthor());
			myCommentItem.setContentUser(thread.getContent());
			myCommentItem.setSubjectUser(thread.getSubject());
			myCommentItem.setMessageMine(post.getMessage());
			myCommentItem.setDateMine(post.getDateline());
			myCommentItem.setAvatar(thread.getAvatar());
			myCommentItem.setUavatar(post.getAvatar());
			myCommentItem.setVerify5(result.getVariables().getVerify5());
			mMyCommentList.add(myCommentItem);
		}
		// Hands the rebuilt or extended list to the adapter; onRefreshView later notifies it of
		// the change.
		mAdapter.setList(mMyCommentList, false);
	}
}
