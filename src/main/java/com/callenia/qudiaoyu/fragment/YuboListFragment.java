/*
 * Shows a pull-to-refresh feed of items, first from a cached response and then from the network,
 * and lets the user follow, favourite or blacklist an item's author through a popup menu.
 * onLoadData starts the chain: the cache result, or its failure, switches mLoadActionType to
 * FirstLoad and calls loadData, whose result lands in mApiListener and is drawn by onRefreshView.
 * mLoadActionType also acts as a busy flag: pull gestures are ignored unless it is NoAction, and
 * onRefreshView or a network failure resets it. Paging state (page, mLastDateline, hasMoreData) is
 * kept between requests, and one ad item from Config.StreamAdvs is added per page.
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
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.adapter.YuboListAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.YuboListApi;
import com.callenia.qudiaoyu.api.quickapi.BlackListQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FavQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.listener.OnItemOptClickListener;
import com.callenia.qudiaoyu.model.YuboListModel;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.MyYuboItemMenu;
import com.callenia.qudiaoyu.window.YuboListItemMenu;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class YuboListFragment extends BaseFragment {
    PullToRefreshListView mPullToRefreshView;
    protected ListView yuboListView;
    protected YuboListAdapter mAdapter;
    /**
     * Backing list handed to the adapter: replaced whole by first-load and head-refresh results,
     * appended to by footer loads, and null until the first valid result arrives.
     */
    protected ArrayList<YuboListItem> mYuboList;

    /**
     * Created lazily by loadCache or loadData, which copy apiType into it only at creation, so a
     * later setApiType does not reach an existing instance.
     */
    protected YuboListApi mYuboListApi;
    // 2: the list also sends the current uid
    protected int apiType = 0;
    /**
     * Number of the next page: set to 1 for a first load or head refresh, 2 after either succeeds,
     * then raised by each non-empty footer load; it also picks which ad is appended.
     */
    protected int page = 1;
    /**
     * Cleared when a footer load returns no items; onRefreshView passes it to the footer only
     * after a footer load.
     */
    protected boolean hasMoreData = true;
    /**
     * Dateline of the last real item received; sent as the dateline parameter whenever page is
     * above 1, that is, on footer loads.
     */
    protected long mLastDateline = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yubo_list, container, false);

        mPullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_list_view);
        // Pull-up loads the next page, and loading on scrolling to the end is off, so paging
        // happens only on an explicit gesture.
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        yuboListView = mPullToRefreshView.getRefreshableView();
        yuboListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
        yuboListView.setDividerHeight(getResources().getDimensionPixelSize(
            R.dimen.yubo_list_divider_height));
        mAdapter = new YuboListAdapter(mActivity);
        yuboListView.setAdapter(mAdapter);
        // Image loading pauses only while the list is flinging, not during a normal scroll.
        yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();

        // mMenu serves other users' items and mMyMenu the current user's own items;
        // mItemOptClickListener picks which one to show.
        mMenu = new YuboListItemMenu(mActivity);
        mMenu.setFavClick(mFavClick);
        mMenu.setFocusClick(mFocusClick);
        mMenu.setBlacklistClick(mBlackListClick);
        mMenu.setReportClick(mReportClick);
        mAdapter.setItemOptClickListener(mItemOptClickListener);

        mMyMenu = new MyYuboItemMenu(mActivity);
        mMyMenu.setMenuClickListener(mMyMenuClick);

        return rootView;
    }

    /**
     * Must be called before the first load, because the api object takes the type only when it is
     * created.
     */
    public void setApiType(int type) {
        this.apiType = type;
    }

    protected AsyncListener<YuboListModel> mApiListener = new AsyncListener<YuboListModel>() {
        @Override
        public void onSucceed(YuboListModel result, boolean isCache) {
            // Cache stage: a valid cached list is shown at once, and then, whatever the cache
            // held, the network first load follows.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mYuboList = result.getVariables().getData();
                    onRefreshView();
                }
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();

            } else {
                // A first load accepts an empty list, which replaces whatever the cache showed.
                if (mLoadActionType == LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mYuboList = result.getVariables().getData();
                        //第一页第一个为广告
                        page = 2;
                        // The dateline comes from the last item before the ad is added; since that
                        // ad goes to index 0, it never becomes the last item.
                        if (mYuboList.size() > 0) {
                            mLastDateline =
                                result.getVariables().getData().get(result.getVariables().getData().size() - 1).getDateline();
                        }

                        addAdv(1);
                    }
                } else if (mLoadActionType == LoadActionType.HeadRefresh) {

                    // A head refresh with no items keeps the current list and paging state instead
                    // of clearing them.
                    if (isModelRight(result)
                        && Tools.arrayListHasData(result.getVariables().getData())) {
                        mYuboList = result.getVariables().getData();
                        page = 2;
                        if (mYuboList.size() > 0) {
                            mLastDateline =
                                result.getVariables().getData().get(result.getVariables().getData().size() - 1).getDateline();
                        }
                        addAdv(1);
                    }
                } else if (mLoadActionType == LoadActionType.FooterLoad) {
                    if (isModelRight(result)
                        && Tools.arrayListHasData(result.getVariables().getData())) {
                        // the cache read and first load may have failed, leaving no list to append to
                        if (mYuboList == null) {
                            mYuboList = new ArrayList<YuboListItem>();
                        }
                        // This page's ad is appended before the new items, so each later page
                        // starts with an ad; with three ads, page 2 gets ad 1 and page 4 wraps
                        // back to ad 0.
                        addAdv(page);
                        mYuboList.addAll(result.getVariables().getData());
                        hasMoreData = true;
                        page++;
                        if (result.getVariables().getData().size() > 0) {
                            mLastDateline =
                                result.getVariables().getData().get(result.getVariables().getData().size() - 1).getDateline();
                        }
                    } else {
                        // A null or empty page marks the end; onRefreshView then tells the footer
                        // there is no more data.
                        hasMoreData = false;
                    }
                }

                // Runs for every network result, invalid ones included, so the loading dialog and
                // pull indicators are always released.
                onRefreshView();
            }

        }

        @Override
        public void onFailed(String error, boolean isCache) {
            // A cache miss or error still moves on to the network load.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                // A network failure keeps the current list; it only frees the busy flag, the pull
                // indicators and the loading dialog.
                mLoadActionType = LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
                dismissLoading();
            }

        }
    };

    @Override
    protected void onLoadData() {
        mLoadActionType = LoadActionType.LoadCache;
        showLoading("加载中...");
        loadCache();
    }

    /**
     * The cache request sends only dbuid, with none of the paging, uid or dateline parameters that
     * loadData adds.
     */
    private void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mYuboListApi == null) {
            mYuboListApi = ApiFactory.getInstance().getYuboListApi(true);
            mYuboListApi.setApiType(apiType);
        }

        params.put("dbuid", UserGlobal.UID);

        mYuboListApi.asyncCacheRequest(params, mApiListener);
    }

    /**
     * Builds the request for the stage in mLoadActionType. A first load or head refresh resets
     * page to 1, so no dateline is sent. A footer load keeps page (2 or more after a successful
     * first load) and sends dbtid, the tid of the last list item, plus the saved dateline.
     */
    protected void loadData() {
        DEBUG.i("onLoadData:" + mLoadActionType);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad) {
            if (mYuboList != null && mYuboList.size() > 0) {
                params.put("dbtid", mYuboList.get(mYuboList.size() - 1).getTid());
            }
        }
        if (mYuboListApi == null) {
            mYuboListApi = ApiFactory.getInstance().getYuboListApi(true);
            mYuboListApi.setApiType(apiType);
        }
        if (apiType == YuboListApi.API_TYPE_MYFOLLOW) {
            params.put("uid", UserGlobal.UID);
        }
        if (page > 1) {
            params.put("dateline", mLastDateline);
        }
        params.put("dbuid", UserGlobal.UID);

        mYuboListApi.asyncRequest(params, mApiListener);
    }

    @Override
    protected void onRefreshView() {
        dismissLoading();
        DEBUG.i("onRefreshView:" + mLoadActionType);
        if (mYuboList != null) {
            mAdapter.setYuboList(mYuboList);
        }
        mAdapter.notifyDataSetChanged();
        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();
        // hasMoreData only applies after a footer load, so first loads and refreshes leave the
        // footer state alone.
        if (mLoadActionType == LoadActionType.FooterLoad) {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }
        mLoadActionType = LoadActionType.NoAction;
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener =
        new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
                // A load is already in flight, so the gesture is only closed and no second request
                // is sent.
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
                DEBUG.i("onFooterRefresh");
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

    protected OnItemOptClickListener mItemOptClickListener = new OnItemOptClickListener() {

        @Override
        public void onOptClick(int index) {
            // optPosition is shared state that the menu click handlers read later, so it must be
            // set before either menu is shown.
            optPosition = index;
            focusToggle();
            favToggle();
            // An item whose authorid equals the current uid gets the own-item menu.
            if (mYuboList.get(optPosition).getAuthorid().equals(UserGlobal.UID)) {
                mMyMenu.show(yuboListView);
            } else {
                mMenu.show(yuboListView);
            }
        }
    };
    protected int optPosition;
    protected YuboListItemMenu mMenu;
    protected MyYuboItemMenu mMyMenu;
    BaseMutilItemMenu.MenuItemClickListener mMyMenuClick = new BaseMutilItemMenu.MenuItemClickListener() {

        @Override
        public void onMenuItemClick(int index) {
            mMyMenu.dismiss();
            // The own-item menu has a single entry, so any index toggles the favourite.
            favClick();
        }
    };
    View.OnClickListener mFavClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMenu.dismiss();
            favClick();
        }
    };

    View.OnClickListener mFocusClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMenu.dismiss();
            focusClick();
        }
    };
    View.OnClickListener mBlackListClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMenu.dismiss();
            BlackListQuickApi.getInstance().addBlackList(mYuboList.get(optPosition).getAuthor());
        }
    };
    View.OnClickListener mReportClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMenu.dismiss();

        }
    };

    private void focusToggle() {
        // Labels offer the opposite action: a followed flag of "1" offers unfollow, and any other
        // value offers follow.
        if ("1".equals(mYuboList.get(optPosition).getFollowed())) {
            mMenu.setFocusText("取消关注");
        } else {
            mMenu.setFocusText("关注");
        }
    }

    private void favToggle() {
        if ("1".equals(mYuboList.get(optPosition).getFavorited())) {
            mMenu.setFavText("取消收藏");
            // mMyMenu's only entry mirrors the favourite label.
            String[] menus = { "取消收藏" };
            mMyMenu.setMenuItems(menus);
            mMyMenu.notifyDaraSetChanged();
        } else {
            mMenu.setFavText("收藏");
            String[] menus = { "收藏" };
            mMyMenu.setMenuItems(menus);
            mMyMenu.notifyDaraSetChanged();
        }
    }

    /**
     * Flips the item's local flag first, then sends the request; a flag of "0" follows, and any
     * other value unfollows. focusToggle reads this flag the next time a menu opens.
     */
    private void focusClick() {
        YuboListItem item = mYuboList.get(optPosition);
        if ("0".equals(item.getFollowed())) {
            item.setFollowed("1");
            FollowQuickApi.getInstance().followUser(item.getAuthorid());
        } else {
            item.setFollowed("0");
            FollowQuickApi.getInstance().unFollowUser(item.getAuthorid());
        }
    }

    /**
     * Favouriting sends the item's tid, while unfavouriting sends its favid.
     */
    private void favClick() {
        YuboListItem item = mYuboList.get(optPosition);
        if ("0".equals(item.getFavorited())) {
            item.setFavorited("1");
            FavQuickApi.getInstance().favYubo(item.getTid());
        } else {
            item.setFavorited("0");
            FavQuickApi.getInstance().unFavYubo(item.getFavid());
        }
    }

    /**
     * Does nothing when no ads are configured. Ads rotate by page as (pageNum - 1) % size, so with
     * two ads, pages 1, 2 and 3 get ads 0, 1 and 0. Page 1's ad goes to the top; a later page's ad
     * goes at the current end of the list.
     */
    private void addAdv(int pageNum) {
        if (Config.StreamAdvs == null || Config.StreamAdvs.size() == 0) {
            return;
        }

        YuboListItem yuboItem = new YuboListItem();
        yuboItem.setYuboType(YuboListItem.YuboType.TYPE_AD.value());
        yuboItem.setStreamAdv(Config.StreamAdvs.get((pageNum - 1) % Config.StreamAdvs.size()));
        if (pageNum == 1) {
            mYuboList.add(0, yuboItem);
        } else {
            mYuboList.add(yuboItem);
        }
    }

    protected void setLastUpdateTime() {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }

    /**
     * Checks for null only; an empty data list still passes, which FirstLoad accepts, while
     * HeadRefresh and FooterLoad add their own emptiness test.
     */
    protected boolean isModelRight(YuboListModel result) {
        return result != null && result.getVariables() != null
            && result.getVariables().getData() != null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
