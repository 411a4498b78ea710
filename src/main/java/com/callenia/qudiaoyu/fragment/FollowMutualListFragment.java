/*
 * Keeps the parent's list, paging and listener logic but asks the follow-list API for mutual
 * followers. Both the cache read and the network load send do=follower with mutual=1 in place of
 * do=following.
 */
package com.callenia.qudiaoyu.fragment;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.api.ApiFactory;

import java.util.HashMap;

public class FollowMutualListFragment extends FollowListFragment {
    protected void loadCache() {
        HashMap<String, Object> params = new HashMap<>();
        if (mFollowListApi == null) {
            mFollowListApi = ApiFactory.getInstance().getFollowListApi(true);
        }
        // Same parameters as loadData minus page, so the cache read targets the mutual list rather
        // than the parent's following list.
        params.put("do", "follower");
        params.put("mutual", "1");
        mFollowListApi.asyncCacheRequest(params, mApiListener);
    }
    protected void loadData() {
        DEBUG.i("onLoadData:" + mLoadActionType);
        HashMap<String, Object> params = new HashMap<>();
        // As in the parent, page itself moves only when a load succeeds.
        int from = page;
        if (mLoadActionType == LoadActionType.FirstLoad) {
            from = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            from = 1;
        }
        if (mFollowListApi == null) {
            mFollowListApi = ApiFactory.getInstance().getFollowListApi(true);
        }
        params.put("do", "follower");
        params.put("mutual", "1");
        params.put("page", from);
        mFollowListApi.asyncRequest(params, mApiListener);
    }
}
