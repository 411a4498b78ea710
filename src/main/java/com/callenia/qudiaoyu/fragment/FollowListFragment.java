/*
 * Shows a paged list of follow entries in a pull-to-refresh list view. Loading starts with a
 * cached request, and that step always goes on to a network request for page 1. A pull-down
 * reloads page 1, and a pull-up fetches the next page. Every response goes through one listener,
 * which branches on mLoadActionType to decide whether to replace or append the shared list and how
 * to move page. onRefreshView then pushes the list into the adapter and returns the state to
 * NoAction, so new pulls are accepted again.
 */
package com.callenia.qudiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FollowListApi;
import com.callenia.qudiaoyu.model.FollowListModel;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;
import com.callenia.qudiaoyu.view.FollowListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowListFragment extends BaseFragment {
    PullToRefreshListView mPullToRefreshView;
    private ListView mListView;
    BaseAdapterGeneric<FollowListItem> mAdapter;
    protected FollowListApi mFollowListApi;
    protected ArrayList<FollowListItem> mFollowList;
    /**
     * Next page to request. After a cache read, a successful first load or refresh it is 2, and
     * each successful footer load adds one (2, then 3, ...).
     */
    protected int page = 1;
    /**
     * Passed to the view only after a footer load. It becomes false when a footer load returns an
     * invalid or empty list, and true again on the next footer load that brings items.
     */
    protected boolean hasMoreData = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow_list,
                container, false);
        initAdapter();
        mPullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_list_view);
        // A pull-up triggers a footer load, but loading on reaching the end of the scroll is off,
        // so the next page is fetched only by an explicit pull.
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.lightgray));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.gray_line_size));
        mListView.setAdapter(mAdapter);
        // Image loading pauses during a fling but keeps going during a touch scroll, as set by the
        // two flags.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();

        return rootView;
    }

    @Override
    protected void onLoadData() {
        // The cache read is the first step. Its listener branch always goes on to a network first
        // load, whether the cache read succeeds or fails.
        showLoading();
        mLoadActionType = LoadActionType.LoadCache;
        loadCache();
    }

    protected void loadCache() {
        HashMap<String, Object> params = new HashMap<>();
        if (mFollowListApi == null) {
            mFollowListApi = ApiFactory.getInstance().getFollowListApi(true);
        }
        params.put("do", "following");
        mFollowListApi.asyncCacheRequest(params, mApiListener);
    }

    protected void loadData() {
        DEBUG.i("onLoadData:" + mLoadActionType);
        HashMap<String, Object> params = new HashMap<>();
        // A footer load asks for the current page, which already points past the last loaded one.
        // A first load or refresh asks for page 1; page itself moves only when a load succeeds.
        int from = page;
        if (mLoadActionType == LoadActionType.FirstLoad) {
            from = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            from = 1;
        }
        if (mFollowListApi == null) {
            mFollowListApi = ApiFactory.getInstance().getFollowListApi(true);
        }
        params.put("do", "following");
        params.put("page", from);
        mFollowListApi.asyncRequest(params, mApiListener);
    }


    @Override
    protected void onRefreshView() {
        dismissLoading();
        if (mFollowList != null) {
            // Hands the shared list to the adapter. While no load has produced a list yet, the
            // adapter keeps what it had and is only notified.
            mAdapter.setList(mFollowList, false);
        }
        mAdapter.notifyDataSetChanged();
        // Both indicators are closed whichever pull started the load, so this one path serves
        // cache, first load, refresh and footer results.
        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();
        if (mLoadActionType == LoadActionType.FooterLoad)
            mPullToRefreshView.setHasMoreData(hasMoreData);
        // Returning to NoAction re-enables the pull listeners, which ignore pulls while any other
        // state is set.
        mLoadActionType = LoadActionType.NoAction;
    }

    private void initAdapter() {
        mAdapter = new BaseAdapterGeneric<FollowListItem>(mActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FollowListItemView view = null;

                // Reuses a recycled row only when it is a FollowListItemView; otherwise a new one
                // is built with the host activity.
                if (convertView != null && convertView instanceof FollowListItemView) {
                    view = (FollowListItemView) convertView;
                } else {
                    view = new FollowListItemView(FollowListFragment.this.mActivity);
                }
                view.setFollowItem(getItem(position));

                return view;
            }
        };
    }

    private void setLastUpdateTime() {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }

    protected AsyncListener<FollowListModel> mApiListener = new AsyncListener<FollowListModel>() {
        @Override
        public void onSucceed(FollowListModel result, boolean isCache) {
            // A cache hit shows the stored data at once and sets page to 2, as if page 1 had
            // loaded; the network first load then replaces it.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mFollowList = result.getVariables().getData();
                    page = 2;
                    onRefreshView();
                }
                // Runs after onRefreshView has set NoAction, so the state moves straight to
                // FirstLoad and pulls stay blocked until the network answers.
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                if (mLoadActionType == LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mFollowList = result.getVariables().getData();
                        page = 2;
                    }
                } else if (mLoadActionType == LoadActionType.HeadRefresh) {
                    if (isModelRight(result)) {
                        // A refresh that returns an empty list keeps the current list and page, so
                        // the screen is not cleared. For example, with three pages loaded (page
                        // 4), an empty refresh leaves page at 4.
                        if (Tools.arrayListHasData(result.getVariables().getData())) {
                            mFollowList = result.getVariables().getData();
                            page = 2;
                        }
                    }
                } else if (mLoadActionType == LoadActionType.FooterLoad) {
                    // With page at 2, the request asked for page 2; its items are appended and
                    // page becomes 3. An invalid or empty response leaves page at 2 and sets
                    // hasMoreData to false.
                    if (isModelRight(result)
                            && Tools.arrayListHasData(result.getVariables().getData())) {
                        // the first load may have failed, leaving no list to append to
                        if (mFollowList == null) {
                            mFollowList = result.getVariables().getData();
                        } else {
                            mFollowList.addAll(result.getVariables().getData());
                        }
                        hasMoreData = true;
                        page++;
                    } else {
                        hasMoreData = false;
                    }
                }
                onRefreshView();
            }
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            // A failed cache read shows nothing; control moves on to the network first load.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                // Any other failure keeps the current list and page and only ends the loading
                // state, so another pull can start.
                dismissLoading();
                mLoadActionType = LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();

            }
        }
    };
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
            // A pull during any load is dropped: the indicators close at once and no request is
            // sent.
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
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onFooterRefresh");
            // Same guard as pull-down. Otherwise the footer load requests the current page, which
            // already points past the last page loaded.
            if (mLoadActionType != LoadActionType.NoAction) {
                DEBUG.i("loading");
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            } else {
                mLoadActionType = LoadActionType.FooterLoad;
                loadData();
            }
        }
    };

    /**
     * An empty data list still counts as valid here, which is why refresh and footer loads also
     * check that items are present.
     */
    private boolean isModelRight(FollowListModel result) {
        return result != null
                && result.getVariables() != null
                && result.getVariables().getData() != null;
    }
}
