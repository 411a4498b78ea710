/*
 * Shows the comment list for UserGlobal.UID in a pull-to-refresh list, first from the API's cache
 * and then from the network, and lets each row be replied to, opened or reported. onLoadData
 * starts a cache read; mApiListener then chains the first network call, and pull gestures start
 * head refreshes or page appends, all through callMyCommentListApi. The shared mLoadActionType
 * field tells mApiListener which request a result belongs to, and onRefreshView resets it to
 * NoAction and advances page. setListData flattens each raw CommentListItem into a MyCommentItem
 * row for the adapter. Tapping a row's comment text records its index in currLocation, and the
 * drop-down menu's handlers read it back in onTypeChanged.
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
import com.callenia.qudiaoyu.activity.CommentActivity;
import com.callenia.qudiaoyu.activity.YuboActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.MyCommentListApi;
import com.callenia.qudiaoyu.api.ReportApi;
import com.callenia.qudiaoyu.model.MyCommentListModel;
import com.callenia.qudiaoyu.model.submodel.AttachmentsItem;
import com.callenia.qudiaoyu.model.submodel.CommentListItem;
import com.callenia.qudiaoyu.model.submodel.Comments;
import com.callenia.qudiaoyu.model.submodel.MyCommentItem;
import com.callenia.qudiaoyu.model.submodel.MyComments;
import com.callenia.qudiaoyu.model.submodel.PostListItem;
import com.callenia.qudiaoyu.model.submodel.Vipf5;
import com.callenia.qudiaoyu.utils.ParseUrl;
import com.callenia.qudiaoyu.view.CommentMeListItemView;
import com.callenia.qudiaoyu.window.ReportClickMenu;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论我列表
 * ClassName : CommentMeFragment
 *
 */
public class CommentMeFragment extends BaseFragment {

    public static final String DATATYPE_TID = "tid";

    protected PullToRefreshListView mPullToRefreshView;
    protected ListView yuboListView;
    protected BaseAdapterGeneric<MyCommentItem> mAdapter;

    /**
     * Menu action ids passed to onTypeChanged; REPLY is also the request code used when starting
     * the reply screen.
     */
    private static final int REPLY = 1;
    private static final int LOOK_OVER = 2;
    private static final int DELETE = 3;
    private static final int REPORT = 4;

    /**
     * Set by the last footer load: false once a page comes back empty or malformed, and handed to
     * the pull view only after footer loads.
     */
    private boolean hasMoreData = true;

    private MyCommentListApi mMyCommentListApi;
    private ReportApi mReportApi;

    private ReportClickMenu mReportMenu;

    public MyCommentItem myCommentItem;
    public PostListItem myPostListItem;
    public HashMap<String, Vipf5> mVip;
    private ArrayList<CommentListItem> mCommentList;
    public ArrayList<MyCommentItem> mMyCommentList;
    public ArrayList<PostListItem> mPostList;
    /**
     * Page number sent with each list request; reset to 1 for first loads and head refreshes and
     * incremented once per onRefreshView, so a footer load after the first network page sends 2.
     */
    private int page = 1;
    /**
     * Row index of the last tapped comment text, read by the menu handlers and callReportApi; it
     * is static, so every instance of this fragment shares it.
     */
    private static int currLocation;
    /**
     * Empty containers handed to each post item built for a reply.
     */
    private HashMap<String, AttachmentsItem> attachments;
    private ArrayList<String> imagelist;

    /**
     * Handles every list response; what it does depends on mLoadActionType, which the caller sets
     * before each request.
     */
    private AsyncListener<MyCommentListModel> mApiListener = new AsyncListener<MyCommentListModel>() {

        @Override
        public void onSucceed(MyCommentListModel result, boolean isCache) {
            // Cache result: show it if usable, then go on to the network first load whether or not
            // the cache held data.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mCommentList = result.getVariables().getData();
                    setListData(result, 0);
                    onRefreshView();
                }
                // Must come after onRefreshView, which resets the state to NoAction and bumps
                // page; FirstLoad here makes callMyCommentListApi reset page to 1 before the
                // network request.
                mLoadActionType = LoadActionType.FirstLoad;
                callMyCommentListApi(); // 读完缓存之后开始显示网络数据
            } else {
                int start = 0;
                // First network page replaces the rows, cached ones included, when the model is
                // usable; a malformed model leaves the cached rows on screen.
                if (mLoadActionType == LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mCommentList = result.getVariables().getData();
                        setListData(result, 0);
                    }
                } else if (mLoadActionType == LoadActionType.HeadRefresh) {
                    // A refresh that returns no rows or a malformed model keeps the rows already
                    // shown.
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                        if (mMyCommentList != null) {
                            mMyCommentList.clear();
                        }
                        mCommentList = result.getVariables().getData();
                        setListData(result, 0);
                    }
                } else if (mLoadActionType == LoadActionType.FooterLoad) {
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData()) && (result.getVariables().getData().size() > 0)) {
                        // Take the size before addAll so setListData converts only the new page.
                        // With 20 loaded and 10 returned, start is 20 and rows 20 to 29 are
                        // appended.
                        // the first load may have failed, leaving no list to append to
                        if (mCommentList == null) {
                            mCommentList = new ArrayList<CommentListItem>();
                        }
                        start = mCommentList.size();
                        mCommentList.addAll(result.getVariables().getData());
                        setListData(result, start);
                        hasMoreData = true;
                    } else {
                        // An empty or malformed page ends paging; onRefreshView passes this flag
                        // to the pull view.
                        hasMoreData = false;
                    }
                }
                // Runs for every network success, even when nothing was added, so the indicators
                // stop and page still advances.
                onRefreshView();
            }
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            // A failed cache read still falls through to the network first load.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                callMyCommentListApi();
            } else {
                // Network failure: the state returns to NoAction so pulls work again, but
                // onRefreshView is skipped, so page is not incremented and the shown rows stay as
                // they were.
                mLoadActionType = LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
                dismissLoading();
            }
        }
    };


    /**
     * Builds the list view, wires the report menu with its reply, view-thread and report actions,
     * and installs the adapter and the pull listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_comment, container, false);
        myPostListItem = new PostListItem();
        attachments = new HashMap<String, AttachmentsItem>();
        imagelist = new ArrayList<String>();
        mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.ptr_list_view);
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mReportMenu = new ReportClickMenu(mActivity);
        mReportMenu.setReplyClick(mDropMenuReplyClick);
        mReportMenu.setCheckyuboClick(mDropMenuCheckyuboClick);
        mReportMenu.setReportClick(mDropMenuReportClick);
        yuboListView = mPullToRefreshView.getRefreshableView();
        yuboListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
        yuboListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.yubo_list_divider_height));
        mAdapter = new BaseAdapterGeneric<MyCommentItem>(mActivity);
        // initAdapter replaces the plain adapter made just above, so it must run before setAdapter
        // or the list would be bound to the plain adapter instead of the one that builds comment
        // rows.
        initAdapter();
        yuboListView.setAdapter(mAdapter);
        // Pauses image loading while the list scrolls and while it flings.
        yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();
        return view;
    }

    /**
     * Starts the load chain: an empty row list, the LoadCache state and a loading dialog, then a
     * cache read whose result in mApiListener triggers the network load.
     */
    @Override
    protected void onLoadData() {
        mMyCommentList = new ArrayList<MyCommentItem>();
        // 加载缓存
        mLoadActionType = LoadActionType.LoadCache;
        showLoading("加载中……");
        loadCache();
    }

    /**
     * Reads the cached list with no parameters; the API object created here is reused by
     * callMyCommentListApi, which only creates its own when this one is still null.
     */
    private void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mMyCommentListApi == null) {
            mMyCommentListApi = ApiFactory.getInstance().getMyCommentListApi(true, 1); // 我的评论
            mMyCommentListApi.setType(1);
        }
        mMyCommentListApi.asyncCacheRequest(params, mApiListener);
    }

    /**
     * Rows are CommentMeListItemView instances; click listeners are attached once per new view and
     * find their row through the position stored in each child's tag, which getView rewrites on
     * every bind.
     */
    protected void initAdapter() {
        mAdapter = new BaseAdapterGeneric<MyCommentItem>(mActivity) {

            class ViewHolder {
                TextView btn_reply;
                TextView tv_comment;
                TextView tv_yubo_content;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                MyCommentItem item = getItem(position);
                CommentMeListItemView view;
                ViewHolder vh;
                // Any other view is not reused, since its tag would not hold this ViewHolder.
                if (convertView == null || !(convertView instanceof CommentMeListItemView)) {
                    vh = new ViewHolder();
                    view = new CommentMeListItemView(mContext);
                    view.setTag(vh);
                    vh.btn_reply = (TextView) view.findViewById(R.id.btn_reply);
                    vh.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                    vh.tv_yubo_content = (TextView) view.findViewById(R.id.tv_yubo_content);

                    vh.btn_reply.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tag holds the position from the latest bind, so a recycled view
                            // resolves to the row it now shows.
                            int location = ((Integer) v.getTag());
                            MyCommentItem bean = mAdapter.getItem(location);

                            // Copies the row into the single shared myPostListItem, whose
                            // getNoticetrimstr result is sent as the quote extra.
                            myPostListItem.setTid(bean.getTid());
                            myPostListItem.setPid(bean.getPid());
                            myPostListItem.setDateline(bean.getDateMine());
                            myPostListItem.setAuthor(bean.getAuthorMine());
                            myPostListItem.setAuthorid(bean.getAuthorid());
                            // Long.parseLong throws NumberFormatException if dbdateline is null or
                            // not a plain number, so each row must carry a numeric value here.
                            myPostListItem.setDbdateline(Long.parseLong(bean.getDbdateline()));
                            myPostListItem.setAvatar(bean.getAvatar());
                            myPostListItem.setMessage(bean.getMessageMine());
                            myPostListItem.setFirst(bean.getFirst());
                            myPostListItem.setPosition(bean.getPosition());
                            myPostListItem.setUsername(bean.getAuthorUser());
                            myPostListItem.setVerify5(bean.getVerify5());
                            myPostListItem.setAttachments(attachments);
                            myPostListItem.setImagelist(imagelist);

                            Intent in = new Intent();
                            in.setClass(mActivity, CommentActivity.class);
                            in.putExtra("tid", myPostListItem.getTid());
                            in.putExtra("pid", myPostListItem.getPid());
                            in.putExtra("type", CommentActivity.POST_TYPE_REPLY);
                            in.putExtra("quote", CommentActivity.getNoticetrimstr(myPostListItem));
                            mActivity.startActivityForResult(in, REPLY);
                        }
                    });

                    vh.tv_comment.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Stores the row for the menu handlers before showing the menu
                            // anchored to a view in the host activity.
                            currLocation = ((Integer) v.getTag());
                            mReportMenu.show(getActivity().findViewById(R.id.layout_my_comment));
                        }
                    });

                    vh.tv_yubo_content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the thread of this row in YuboActivity, identified only by its
                            // tid.
                            int location = ((Integer) v.getTag());
                            MyCommentItem item = getItem(location);
                            Intent in = new Intent();
                            in.setClass(mActivity, YuboActivity.class);
                            in.putExtra("tid", item.getTid());
                            mActivity.startActivity(in);
                        }
                    });
                } else {
                    view = (CommentMeListItemView) convertView;
                    vh = (ViewHolder) view.getTag();
                }

                // Reset on every bind, reused views included, so the listeners above act on the
                // row now shown.
                vh.btn_reply.setTag(position);
                vh.tv_comment.setTag(position);
                vh.tv_yubo_content.setTag(position);
                view.setComment(item);
                return view;
            }

        };

    }

    /**
     * Sends one list request for UserGlobal.UID with the current page; the caller sets
     * mLoadActionType first, and that state picks the page and any extra parameter.
     */
    public void callMyCommentListApi() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad) {
            // Footer loads also send the last row's dateMine as timeline; with no rows shown only
            // uid and page go out.
            if (mMyCommentList != null && !mMyCommentList.isEmpty()) {
                params.put("timeline", mMyCommentList.get(mMyCommentList.size() - 1).getDateMine());
            }
        }

        // Only runs when loadCache did not create the API object first.
        if (mMyCommentListApi == null) {
            mMyCommentListApi = ApiFactory.getInstance().getMyCommentListApi(false, 1); // 我的评论
            mMyCommentListApi.setType(1);
        }

        params.put("uid", UserGlobal.UID);
        params.put("page", page);
        mMyCommentListApi.asyncRequest(params, mApiListener);
    }

    /**
     * Sends a report for the thread tid of the row at currLocation; the listener is null, so the
     * outcome is ignored.
     */
    public void callReportApi() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mReportApi == null) {
            mReportApi = ApiFactory.getInstance().getReportApi();
        }
        params.put("rid", mAdapter.getItem(currLocation).getTid());
        mReportApi.asyncRequest(params, null);
    }

    /**
     * Ends every successful load: binds mMyCommentList, stops both pull indicators, updates the
     * no-more-data state for footer loads, then returns to NoAction and advances page. After the
     * first network page, page goes from 1 to 2, so the next footer load asks for page 2.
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

        if (mLoadActionType == LoadActionType.FooterLoad) {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }

        // Clearing the state here re-enables the pull gestures, which ignore pulls while any load
        // is in progress.
        mLoadActionType = LoadActionType.NoAction;
        page++;
    }

    /**
     * Starts head refreshes and footer loads only when no load is running, so each result in
     * mApiListener matches the state set for it; a pull during a load just closes the indicators.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());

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

    View.OnClickListener mDropMenuReplyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 回复
            onTypeChanged(REPLY, currLocation);
        }
    };

    View.OnClickListener mDropMenuCheckyuboClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 查看原帖
            onTypeChanged(LOOK_OVER, currLocation);
        }
    };

    View.OnClickListener mDropMenuDeleteClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 删除
            onTypeChanged(DELETE, currLocation);
        }
    };

    View.OnClickListener mDropMenuReportClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 举报
            onTypeChanged(REPORT, currLocation);
        }
    };

    /**
     * Closes the menu and carries out one action on the adapter row at position, which callers
     * take from currLocation; unknown ids do nothing beyond closing the menu.
     */
    private void onTypeChanged(int typeId, int position) {
        mReportMenu.dismiss();
        switch (typeId) {

            case LOOK_OVER:
                // 查看原帖
                MyCommentItem item = mAdapter.getItem(position);
                Intent in = new Intent();
                in.setClass(mActivity, YuboActivity.class);
                in.putExtra("tid", item.getTid());
                mActivity.startActivity(in);
                break;
            case REPLY:
                // 回复
                MyCommentItem bean = mAdapter.getItem(position);

                // Same mapping as the reply button in getView, including the need for a numeric
                // dbdateline.
                myPostListItem.setTid(bean.getTid());
                myPostListItem.setPid(bean.getPid());
                myPostListItem.setDateline(bean.getDateMine());
                myPostListItem.setAuthor(bean.getAuthorMine());
                myPostListItem.setAuthorid(bean.getAuthorid());
                myPostListItem.setDbdateline(Long.parseLong(bean.getDbdateline()));
                myPostListItem.setAvatar(bean.getAvatar());
                myPostListItem.setMessage(bean.getMessageMine());
                myPostListItem.setFirst(bean.getFirst());
                myPostListItem.setPosition(bean.getPosition());
                myPostListItem.setUsername(bean.getAuthorUser());
                myPostListItem.setVerify5(bean.getVerify5());
                myPostListItem.setAttachments(attachments);
                myPostListItem.setImagelist(imagelist);

                in = new Intent();
                in.setClass(mActivity, CommentActivity.class);
                in.putExtra("tid", myPostListItem.getTid());
                in.putExtra("pid", myPostListItem.getPid());
                in.putExtra("type", CommentActivity.POST_TYPE_REPLY);
                in.putExtra("quote", CommentActivity.getNoticetrimstr(myPostListItem));
                mActivity.startActivityForResult(in, REPLY);
                break;

            case REPORT:
                // 举报
                MyCommentItem reportbean = mAdapter.getItem(position);
                // Sends the report request and also opens the thread report page for the row's tid
                // through ParseUrl.
                callReportApi();
                String url = "http://mapi.forum.example/api/mobile/index.php?version=4&module=miscreport&rtype=thread&rid="
                        + reportbean.getTid();
                ParseUrl.startUrl(mActivity, url, null);
                break;
            case DELETE:
                // Removes the row from the adapter's list only; no request is sent.
                mAdapter.getList().remove(position);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    // 设置最后更新时间
    private void setLastUpdateTime() {
        // Only onCreateView calls this, so the label shows when the view was built, not when data
        // last arrived.
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }

    /**
     * True when result, its variables and its data list are all non-null; an empty data list still
     * passes.
     */
    private boolean isModelRight(MyCommentListModel result) {
        return result != null && result.getVariables() != null && result.getVariables().getData() != null;
    }

    /**
     * Converts mCommentList from index start into MyCommentItem rows, combining thread fields
     * (tid, author, subject, content, avatar) with post fields (pid, author, message, dateline),
     * then hands the row list to the adapter. mCommentList must already hold the new data, which
     * is why callers assign or extend it first.
     */
    private void setListData(MyCommentListModel result, int start) {
        // A first page (start 0) replaces the rows shown, such as those read from the cache.
        if (mMyCommentList == null || start == 0) {
            mMyCommentList = new ArrayList<MyCommentItem>();
        }
        mPostList = new ArrayList<PostListItem>();
        // verify5 for each row comes from this members map keyed by the post author id, so the map
        // needs an entry for every post's authorid.
        mVip = result.getVariables().getMembers();
        for (int i = start; i < mCommentList.size(); i++) {
            CommentListItem item = mCommentList.get(i);
            Comments thread = item.getThread();
            MyComments post = item.getPost();
            // Reassigned per row, so after the loop this field refers to the last row built.
            myCommentItem = new MyCommentItem();

            myCommentItem.setTid(thread.getTid());
            myCommentItem.setPid(post.getPid());
            myCommentItem.setPics(thread.getPics());
            myCommentItem.setAuthorUser(thread.getAuthor());
            myCommentItem.setAuthorMine(post.getAuthor());
            myCommentItem.setContentUser(thread.getContent());
            myCommentItem.setSubjectUser(thread.getSubject());
            myCommentItem.setMessageMine(post.getMessage());
            myCommentItem.setDateMine(post.getDateline());
            myCommentItem.setAuthorid(post.getAuthorid());
            myCommentItem.setDbdateline(thread.getDbdateline());
            myCommentItem.setFirst(post.getFirst());
            myCommentItem.setPosition(post.getPosition());
            myCommentItem.setAvatar(thread.getAvatar());
            myCommentItem.setUavatar(post.getAvatar());

            myCommentItem.setVerify5(mVip.get(post.getAuthorid()).getVerify5());

            mMyCommentList.add(myCommentItem);
            mPostList.add(myPostListItem);
        }
        mAdapter.setList(mMyCommentList, false);
    }

}
