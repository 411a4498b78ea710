/*
 * Shows the followers of one topic, named by the "ctid" intent extra, in a pull-to-refresh list.
 * onLoadData asks TopicMembersApi for a cached page first. mApiListener then switches the
 * inherited mLoadActionType to FirstLoad and calls loadData for the network request, whether the
 * cache read succeeded or failed. Pull-down starts a HeadRefresh and pull-up starts a FooterLoad,
 * and either is refused while mLoadActionType is not NoAction. Each finished request goes through
 * onRefreshView, which binds mData's followers to mAdapter and returns the state to NoAction.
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
import com.callenia.qudiaoyu.api.TopicMembersApi;
import com.callenia.qudiaoyu.model.TopicMembersModel;
import com.callenia.qudiaoyu.model.submodel.FollowMembers;
import com.callenia.qudiaoyu.model.submodel.MembersData;
import com.callenia.qudiaoyu.view.PersonListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.HashMap;
import java.util.List;

/**
 * 话题用户列表Activity
 */
public class TopicMemberActivity extends BaseActivity {

    private String titlename;
    private String ctid;
    private TopicMembersApi topicMembersApi;
    private MembersData mData;
    /**
     * Next page to request. loadData sets it to 1 for FirstLoad and HeadRefresh, and a successful
     * first or head load sets it to 2. Each successful footer load adds 1, so after two footer
     * loads it is 4.
     */
    private int page = 1;//第一页结束新增页数
    /**
     * Only footer results change it, and onRefreshView hands it to the pull view only after a
     * footer load.
     */
    private boolean hasMoreData = true;// 上拉刷新判断服务器是否有更多数据
    private long mLastDateline = 0;//最后一条数据的时间
    private ListView mListView;
    PullToRefreshListView mPullToRefreshView;

    private TitleBar titlebar;

    private AsyncListener<TopicMembersModel> mApiListener = new AsyncListener<TopicMembersModel>() {

        @Override
        public void onSucceed(TopicMembersModel result, boolean isCache) {
            // A valid cached result is shown at once, and in every case a network FirstLoad
            // follows. The state is set after onRefreshView because that method resets it to
            // NoAction, and setting it first would be overwritten.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mData = result.getVariables().getData();
                    onRefreshView();
                }
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                if (mLoadActionType == LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mData = result.getVariables().getData();
                        // The first page is now held, so the next footer load asks for page 2.
                        page = 2;
                    }
                } else if (mLoadActionType == LoadActionType.HeadRefresh) {
                    if (isModelRight(result)) {
                        if (result.getVariables().getData() != null) {
                            if (mData != null && mData.getFollowers() != null) {
                                mData.getFollowers().clear();
                            }
                            mData = result.getVariables().getData();
                            page = 2;
                        }
                    }
                } else {
                    if (mLoadActionType == LoadActionType.FooterLoad) {
                        // A footer load appends only when the response carries followers; with no
                        // followers shown yet, they become the list. An empty or invalid page sets
                        // hasMoreData to false, which onRefreshView passes to the pull view.
                        if (isModelRight(result)
                                && Tools.arrayListHasData(result.getVariables().getData().getFollowers())) {
                            if (mData == null || mData.getFollowers() == null) {
                                mData = result.getVariables().getData();
                            } else {
                                mData.getFollowers().addAll(result.getVariables().getData().getFollowers());
                            }
                            hasMoreData = true;
                            page++;
                            if (mData.getFollowers().size() > 0) {
                                mLastDateline = Long.valueOf(result.getVariables().getData().getFollowers()
                                        .get(result.getVariables().getData().getFollowers().size()-1).getDateline());
                            }
                        } else {
                            hasMoreData = false;
                        }
                    }
                }
                onRefreshView();
            }

        }

        @Override
        public void onFailed(String error, boolean isCache) {
            // A failed cache read shows nothing and falls straight through to the network
            // FirstLoad.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                // A failed network load keeps the current list, frees the state so new pulls are
                // accepted, and closes both pull indicators.
                mLoadActionType = LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            }
        }
    };
    BaseAdapterGeneric<FollowMembers> mAdapter = new BaseAdapterGeneric<FollowMembers>(this) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PersonListItemView view = null;
            // Reuses convertView only when it is a PersonListItemView; a null or differently typed
            // view is replaced by a new item view.
            if (convertView == null
                    || (convertView instanceof PersonListItemView) == false) {
                view = new PersonListItemView(mContext);
            } else {
                view = (PersonListItemView) convertView;
            }
            view.setPerson(getItem(position));
            return view;
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
            // While any load is pending, the pull is closed at once and no request is sent, so
            // only one request runs at a time.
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
            DEBUG.i("onFooterRefresh");
            if (mLoadActionType != LoadActionType.NoAction) {
                DEBUG.i("loading");
                // 正在加载中，屏蔽这次刷新
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            } else {
                // loadData takes the last follower already shown as the cursor for this load.
                mLoadActionType = LoadActionType.FooterLoad;
                loadData();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_member);
        // Either extra may be absent. ctid is sent unchanged in every request, and the title is
        // set only when titleName is non-empty.
        titlename = getIntent().getStringExtra("titleName");
        ctid = getIntent().getStringExtra("ctid");
        titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setLeftClickListener(mOnBackClickListener);

        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_list_view);
        // Pull-down refresh and pull-up loading are both on, and loading by scrolling to the end
        // is off.
        mPullToRefreshView.setPullRefreshEnabled(true);
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.lightgray));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gray_line_size));
        mListView.setAdapter(mAdapter);
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();

        if (titlename != null && !titlename.equals("")) {
            titlebar.setTitle(titlename);
        }

    }

    @Override
    protected void onLoadData() {
        // The cache read runs before any network call, and mApiListener moves on from LoadCache to
        // FirstLoad.
        mLoadActionType = LoadActionType.LoadCache;
        loadCache();

    }

    @Override
    protected void onLoadCancelled() {

    }

    @Override
    protected void saveTemp() {

    }

    private void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The api built here with true is kept in topicMembersApi, so loadData reuses it instead
        // of building one with false.
        if (topicMembersApi == null) {
            topicMembersApi = ApiFactory.getInstance().getTopicMembersApi(true);
        }
        params.put("ctid", ctid);
        // page is still its initial 1 when onLoadData triggers this.
        params.put("page", page);
        topicMembersApi.asyncCacheRequest(params, mApiListener);
    }


    /**
     * FirstLoad and HeadRefresh restart at page 1. FooterLoad keeps the current page and adds the
     * last loaded follower's dateline, if any, as the "timeline" cursor.
     */
    public void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad) {
            if (mData != null && Tools.arrayListHasData(mData.getFollowers())) {
                List<FollowMembers> items = mData.getFollowers();
                // For example, if the last shown follower has dateline 1500, the request carries
                // timeline 1500 along with the current page.
                params.put("timeline",  items.get(items.size() - 1).getDateline());
            }
        }
        if (topicMembersApi == null) {
            topicMembersApi = ApiFactory.getInstance().getTopicMembersApi(false);
        }
        params.put("ctid", ctid);
        params.put("page", page);

        topicMembersApi.asyncRequest(params, mApiListener);
    }

    private boolean isModelRight(TopicMembersModel result) {
        // A response counts as valid only when it, its variables and their data are all non-null,
        // because callers dereference getVariables().getData() right after this check.
        if (result == null || result.getVariables() == null || result == null) {
            return false;
        }
        if (result.getVariables().getData() == null) {
            return false;
        }
        return true;
    }

    private void setLastUpdateTime() {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }

    /**
     * Ends every load. It hides the loading state, rebinds the list and closes both indicators. It
     * then returns to NoAction so new pulls are accepted.
     */
    protected void onRefreshView() {
        dismissLoading();
        DEBUG.i("onRefreshView:" + mLoadActionType);
        // When no valid data has arrived, the adapter keeps its previous list and is only
        // notified.
        if (mData != null && mData.getFollowers() != null) {
            mAdapter.setList(mData.getFollowers(), false);
        }
        mAdapter.notifyDataSetChanged();
        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();
        // Only footer loads update the more-data flag, so a head refresh leaves the pull view's
        // more-data state as it was.
        if (mLoadActionType == LoadActionType.FooterLoad) {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }
        mLoadActionType = LoadActionType.NoAction;
    }
}
