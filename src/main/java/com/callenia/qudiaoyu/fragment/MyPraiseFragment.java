/*
 * Shows the current user's praise entries in a pull-to-refresh list, reading a cached reply first
 * and then the live one. onLoadData starts the cache request, and mApiListener handles every
 * reply. Depending on mLoadActionType, the listener replaces or extends mPraiseListItem, and
 * setListData then joins each entry with its thread and member maps into flat YuboPraiseItem rows
 * for the adapter. The pull handlers start a request only while mLoadActionType is NoAction, and
 * onRefreshView resets it to NoAction, so at most one request runs at a time. Paging is driven by
 * the page counter and by the dateline of the last raw entry.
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
import com.callenia.qudiaoyu.activity.YuboActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.MyPraiseListApi;
import com.callenia.qudiaoyu.model.MyPraiseListModel;
import com.callenia.qudiaoyu.model.submodel.PraiseListItem;
import com.callenia.qudiaoyu.model.submodel.YuboInfo;
import com.callenia.qudiaoyu.model.submodel.YuboPraiseItem;
import com.callenia.qudiaoyu.model.submodel.YuboTid;
import com.callenia.qudiaoyu.model.submodel.YuboUid;
import com.callenia.qudiaoyu.view.MyPraiseListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPraiseFragment extends BaseFragment {

	/**
	 * Intent extra key under which a row click passes the thread id to YuboActivity.
	 */
	public static final String DATATYPE_TID = "tid";

	protected PullToRefreshListView mPullToRefreshView;
	protected ListView yuboListView;
	protected BaseAdapterGeneric<YuboPraiseItem> mAdapter;
	
	private MyPraiseListApi mPriaseApi;
	/**
	 * Raw reply data (entry list plus thread and member maps) gathered across pages; footer loads
	 * append into its collections in place, so setListData always reads the full history from
	 * here.
	 */
	private PraiseListItem mPraiseListItem;
	private ArrayList<YuboInfo> mYuboInfo;
	private HashMap<String, YuboTid> mThreads;
	private HashMap<String, YuboUid> mMembers;
	/**
	 * Flat rows built by setListData and handed to the adapter; rebuilt from index 0 on first load
	 * and head refresh, extended on footer load.
	 */
	private ArrayList<YuboPraiseItem> mYuboPraiseList;
	private YuboPraiseItem mYuboPraiseItem;  //我的客户端封装过的点赞元数据
	/**
	 * Set false when a footer load returns no entries; it reaches the pull view only after a
	 * footer load.
	 */
	private boolean hasMoreData = true;
	private static int currLocation;
	/**
	 * Sent as the page parameter. It is reset to 1 for first load and head refresh and incremented
	 * in onRefreshView after each successful round, so once the first live page has arrived it is
	 * 2 for the next footer load.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_comment, container, false);

		mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.ptr_list_view);
		// Pull-up loading is on but loading on scroll is off, so further pages come only from an
		// explicit pull.
		mPullToRefreshView.setPullLoadEnabled(true);
		mPullToRefreshView.setScrollLoadEnabled(false);

		yuboListView = mPullToRefreshView.getRefreshableView();
		yuboListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
		yuboListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.yubo_list_divider_height));
		
		mAdapter = new BaseAdapterGeneric<YuboPraiseItem>(mActivity);

		initAdapter();

		yuboListView.setAdapter(mAdapter);
		// Image loading pauses while the list scrolls or flings.
		yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		setLastUpdateTime();
		return view;
	}

	/**
	 * Start of the load chain: resets the row list and marks the state LoadCache, so that both
	 * success and failure in mApiListener go on to the live request.
	 */
	@Override
	protected void onLoadData() {
		mYuboPraiseList = new ArrayList<YuboPraiseItem>();
		mLoadActionType = LoadActionType.LoadCache;
		showLoading("加载中……");
		loadCache();
	}
	/**
	 * Creates the api object only if none exists yet; callMyPraiseListApi reuses it, so after this
	 * call both the cache and live requests go through the instance built here with true.
	 */
	private void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		//先加载缓存数据
		if (mPriaseApi == null) {
			mPriaseApi = ApiFactory.getInstance().getMyPraiseListApi(true, 0);
			mPriaseApi.setType(0);
		}
		mPriaseApi.asyncCacheRequest(params, mApiListener);
	}
	/**
	 * Builds the parameters for the current mLoadActionType and fires the live request, whose
	 * reply comes back to mApiListener. The caller must set mLoadActionType before calling.
	 */
	public void callMyPraiseListApi() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		//请求点赞我的数据
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.FooterLoad && mYuboPraiseList != null
				&& mPraiseListItem != null && mPraiseListItem.getList() != null
				&& !mPraiseListItem.getList().isEmpty()) {
			// For a footer load the dateline of the last raw entry is sent as timeline, alongside
			// the incremented page: with 20 entries loaded it is the dateline of entry 19. A
			// footer load with no earlier data sends no timeline.
			ArrayList<YuboInfo> infoList = mPraiseListItem.getList();
			params.put("timeline", infoList.get(infoList.size() - 1).getDateline());
		}

		if (mPriaseApi == null) {
			mPriaseApi = ApiFactory.getInstance().getMyPraiseListApi(false, 0);
			mPriaseApi.setType(0);
		}
		params.put("uid", UserGlobal.UID);
		params.put("page", page);

		//最后加载最新数据
		mPriaseApi.asyncRequest(params, mApiListener);
	}

	/**
	 * One listener serves both cache and live replies and branches on mLoadActionType, not on
	 * isCache.
	 */
	private AsyncListener<MyPraiseListModel> mApiListener = new AsyncListener<MyPraiseListModel>() {

		@Override
		public void onSucceed(MyPraiseListModel result, boolean isCache) {
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mPraiseListItem = result.getVariables().getData();
					setListData(result, 0);
					// onRefreshView resets the state to NoAction, so FirstLoad has to be set after
					// it. Whether or not the cache reply was usable, the live request always
					// follows.
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				callMyPraiseListApi();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mPraiseListItem = result.getVariables().getData();
						setListData(result, 0);
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result) && result.getVariables().getData() != null) {
						//点击下拉清除
						if (mPraiseListItem != null && mPraiseListItem.getList() != null) {
							mPraiseListItem.getList().clear();
						}
						mPraiseListItem = result.getVariables().getData();
						setListData(result, 0);
					}
				} else if (mLoadActionType == LoadActionType.FooterLoad) {
					if (isModelRight(result) && result.getVariables().getData() != null
							&& result.getVariables().getData().getList() != null
							&& result.getVariables().getData().getList().size() > 0) {
						//新数据从这里开始
						int startIndex = 0;
						// the first load may have failed, leaving nothing to append to
						if (mPraiseListItem == null) {
							mPraiseListItem = result.getVariables().getData();
						} else {
							// startIndex is the old raw size, so setListData converts only the
							// appended entries: 20 loaded plus 10 new gives indices 20 to 29.
							startIndex = mPraiseListItem.getList().size();
							//在添加数据
							mPraiseListItem.getList().addAll(result.getVariables().getData().getList());
							// Merging the maps lets the new entries find their threads and
							// members; on a duplicate key the newer value wins.
							mPraiseListItem.getThreads().putAll(result.getVariables().getData().getThreads());
							mPraiseListItem.getMembers().putAll(result.getVariables().getData().getMembers());
						}
						setListData(result, startIndex);
						hasMoreData = true;
					} else {
						//表示数据没加载上
						hasMoreData = false;
					}
				}
				// Runs after every live success, including an invalid or empty reply, so the pull
				// indicators always close and page always advances.
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read still moves on to the live request.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				callMyPraiseListApi();
			} else {
				// A live failure resets the state without calling onRefreshView, so page and the
				// rows stay as they were.
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				dismissLoading();
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//获取头部信息  // 在刷新时被回调
			DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
			// A request is already in flight: the pull is finished at once and ignored, so the
			// shared mLoadActionType is not overwritten mid-request.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			} else {
				mLoadActionType = LoadActionType.HeadRefresh;
				callMyPraiseListApi();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//获取尾部信息 // 在刷新时被回调
			DEBUG.i("onFooterRefresh");
			// Same guard as pull-down: the pull is dropped while another load is running.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			} else {
				mLoadActionType = LoadActionType.FooterLoad;
				callMyPraiseListApi();
			}
		}
	};

	protected void initAdapter() {

		// Replaces mAdapter, so this must run before the list's setAdapter call in onCreateView.
		mAdapter = new BaseAdapterGeneric<YuboPraiseItem>(mActivity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				YuboPraiseItem item = getItem(position);
				ViewHolder vh;
				MyPraiseListItemView view;

				// A recycled row is reused only if it is a MyPraiseListItemView; its holder comes
				// from the view tag.
				if ((convertView != null) && (convertView instanceof MyPraiseListItemView)) {
					view = (MyPraiseListItemView) convertView;
					vh = (ViewHolder) view.getTag();
				} else {
					vh = new ViewHolder();
					view = new MyPraiseListItemView(mContext);
					view.setTag(vh);

					vh.textview = (TextView) view.findViewById(R.id.textview);
					// The listener is attached once per new row and reads the position from the
					// text view's tag, which is reset on every bind, so a recycled row opens the
					// item it currently shows.
					vh.textview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							YuboPraiseItem item = getItem(position);

							Intent in = new Intent();
							in.setClass(mActivity, YuboActivity.class);
							in.putExtra(DATATYPE_TID, item.getTid());
							mActivity.startActivity(in);
						}
					});
				}

				vh.textview.setTag(position);
				view.setComment(item);

				return view;
			}

			class ViewHolder {
				TextView textview;
			}

		};

	}

	@Override
	protected void onRefreshView() {
		// Called after a cache success and after every live success.
		dismissLoading();
		DEBUG.i("onRefreshView:" + mLoadActionType);

		if (mYuboPraiseList != null) {
			mAdapter.setList(mYuboPraiseList, false);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// Only a footer load reports hasMoreData to the pull view.
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		mLoadActionType = LoadActionType.NoAction;
		// Worked through: a cache success takes page to 2, the first live request resets it to 1,
		// and that success takes it back to 2 for the first footer load.
		page++;
	}

	private void setLastUpdateTime() {
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}

	/**
	 * A reply counts as valid when result, variables and data are all present; the entry list
	 * inside data may still be null.
	 */
	private boolean isModelRight(MyPraiseListModel result) {
		return result != null && result.getVariables() != null && result.getVariables().getData() != null;
	}
	/**
	 * Converts raw entries from startIndex to the end of mPraiseListItem's list into rows,
	 * clearing existing rows first when startIndex is 0. mPraiseListItem and its list must already
	 * be set.
	 */
	private void setListData(MyPraiseListModel result, int startIndex) {
		if (mYuboPraiseList == null) {
			mYuboPraiseList = new ArrayList<YuboPraiseItem>();
		} else if (startIndex == 0) {
			mYuboPraiseList.clear();
		}
		mYuboInfo = mPraiseListItem.getList();
		mThreads = mPraiseListItem.getThreads();
		mMembers = mPraiseListItem.getMembers();

		// Indexes the raw list, so skipped entries do not shift the start index of later footer
		// loads.
		for (int i = startIndex; i < mYuboInfo.size(); i++) {
			mYuboPraiseItem = new YuboPraiseItem();
			String tid = mYuboInfo.get(i).getTid();  //被点赞主题的id
			String  uid = mYuboInfo.get(i).getUid();//点赞人的id
			String datalines = mYuboInfo.get(i).getDateline();//点赞时间
			// An entry whose thread or member the reply leaves out (e.g. a deleted thread) gets no row.
			if (mThreads.get(tid) == null || mMembers.get(uid) == null) {
				continue;
			}

			// Every thread field is copied onto the row, along with the member's verify5, name and
			// avatar below.
			String posttableid = mThreads.get(tid).getPosttableid();
			String typeid = mThreads.get(tid).getTypeid();
			String sortid = mThreads.get(tid).getSortid();
			String readperm = mThreads.get(tid).getReadperm();
			String price = mThreads.get(tid).getPrice();
			String author = mThreads.get(tid).getAuthor();
			String authorid = mThreads.get(tid).getAuthorid();
			String subject = mThreads.get(tid).getSubject();
			String dateline = mThreads.get(tid).getDateline();
			String lastpost = mThreads.get(tid).getLastpost();
			String lastposter = mThreads.get(tid).getLastposter();
			String views = mThreads.get(tid).getViews();
			String replies = mThreads.get(tid).getReplies();
			String displayorder = mThreads.get(tid).getDisplayorder();
			String highlight = mThreads.get(tid).getHighlight();
			String digest = mThreads.get(tid).getDigest();
			String rate = mThreads.get(tid).getRate();
			String special = mThreads.get(tid).getSpecial();
			String attachment = mThreads.get(tid).getAttachment();
			String moderated = mThreads.get(tid).getModerated();
			String closed = mThreads.get(tid).getClosed();
			String stickreply = mThreads.get(tid).getStickreply();
			String recommends = mThreads.get(tid).getRecommends();
			String recommend_add = mThreads.get(tid).getRecommend_add();
			String recommend_sub = mThreads.get(tid).getRecommend_sub();
			String heats = mThreads.get(tid).getHeats();
			String status = mThreads.get(tid).getStatus();
			String isgroup = mThreads.get(tid).getIsgroup();
			String favtimes = mThreads.get(tid).getFavtimes();
			String sharetimes = mThreads.get(tid).getSharetimes();
			String stamp = mThreads.get(tid).getStamp();
			String icon = mThreads.get(tid).getIcon();
			String pushedaid = mThreads.get(tid).getPushedaid();
			String cover = mThreads.get(tid).getCover();
			String replycredit = mThreads.get(tid).getReplycredit();
			String relatebytag = mThreads.get(tid).getRelatebytag();
			String maxposition = mThreads.get(tid).getMaxposition();
			String bgcolor = mThreads.get(tid).getBgcolor();
			String comments = mThreads.get(tid).getComments();
			String hidden = mThreads.get(tid).getHidden();
			String content = mThreads.get(tid).getContent();

			mMembers.get(uid).getUid();
			String verify5 = mMembers.get(uid).getVerify5();
			String username = mMembers.get(uid).getUsername();
			String avatar = mMembers.get(uid).getAvatar();

			mYuboPraiseItem.setTid(tid);
			mYuboPraiseItem.setUid(uid);
			mYuboPraiseItem.setDatelines(datalines);
			mYuboPraiseItem.setPosttableid(posttableid);
			mYuboPraiseItem.setVerify5(verify5);

			mYuboPraiseItem.setSortid(sortid);
			mYuboPraiseItem.setTypeid(typeid);
			mYuboPraiseItem.setReadperm(readperm);
			mYuboPraiseItem.setPrice(price);
			mYuboPraiseItem.setAuthor(author);
			mYuboPraiseItem.setAuthorid(authorid);
			mYuboPraiseItem.setSubject(subject);
			mYuboPraiseItem.setDateline(dateline);
			mYuboPraiseItem.setLastpost(lastpost);
			mYuboPraiseItem.setLastposter(lastposter);
			mYuboPraiseItem.setViews(views);
			mYuboPraiseItem.setReplies(replies);
			mYuboPraiseItem.setDisplayorder(displayorder);
			mYuboPraiseItem.setHighlight(highlight);
			mYuboPraiseItem.setDigest(digest);
			mYuboPraiseItem.setRate(rate);
			mYuboPraiseItem.setSpecial(special);
			mYuboPraiseItem.setAttachment(attachment);
			mYuboPraiseItem.setModerated(moderated);
			mYuboPraiseItem.setClosed(closed);
			mYuboPraiseItem.setStickreply(stickreply);
			mYuboPraiseItem.setRecommends(recommends);
			mYuboPraiseItem.setRecommend_add(recommend_add);
			mYuboPraiseItem.setRecommend_sub(recommend_sub);
			mYuboPraiseItem.setHeats(heats);
			mYuboPraiseItem.setStatus(status);
			mYuboPraiseItem.setIsgroup(isgroup);
			mYuboPraiseItem.setFavtimes(favtimes);
			mYuboPraiseItem.setSharetimes(sharetimes);
			mYuboPraiseItem.setStamp(stamp);
			mYuboPraiseItem.setIcon(icon);
			mYuboPraiseItem.setPushedaid(pushedaid);
			mYuboPraiseItem.setCover(cover);
			mYuboPraiseItem.setReplycredit(replycredit);
			mYuboPraiseItem.setRelatebytag(relatebytag);
			mYuboPraiseItem.setMaxposition(maxposition);
			mYuboPraiseItem.setBgcolor(bgcolor);
			mYuboPraiseItem.setComments(comments);
			mYuboPraiseItem.setHidden(hidden);
			mYuboPraiseItem.setContent(content);


			mYuboPraiseItem.setUsername(username);
			mYuboPraiseItem.setAvatar(avatar);

			mYuboPraiseList.add(mYuboPraiseItem);

		}
		// The adapter gets the whole row list each time; onRefreshView then notifies it.
		mAdapter.setList(mYuboPraiseList, false);

	}

}
