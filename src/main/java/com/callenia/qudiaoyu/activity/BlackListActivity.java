/*
 * Shows a pull-to-refresh list of MemberItem entries, loaded page by page from BlackListApi.
 * onLoadData first makes a cached request for page 1. Whether that succeeds or fails, the shared
 * listener then switches to FirstLoad and requests page 1 from the network. mLoadActionType is set
 * before each request and tells the single listener whether to replace the list, append to it, or
 * only end the refresh. onRefreshView pushes mBlackList into the adapter and resets the action to
 * NoAction. page holds the number of the next page to request.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.activity.PtrList1Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.BlackListApi;
import com.callenia.qudiaoyu.model.BlackListModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.view.BlackListItemView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

public class BlackListActivity extends PtrList1Activity {
    private BlackListApi mBlackListApi;
    /**
     * Passed to the adapter by onRefreshView. It is replaced on first load and head refresh, and
     * grows on footer load.
     */
    private ArrayList<MemberItem> mBlackList;
    protected TitleBar mTitleBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        
        mTitleBar.setLeftClickListener(mOnBackClickListener);
        initPtrListView();
        // The adapter is attached once; later loads hand it new list contents instead of attaching
        // a new adapter.
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onLoadData() {
        // Marks the action as LoadCache, which tells the listener this response came from the
        // cache and must be followed by a network load.
        mLoadActionType = BaseActivity.LoadActionType.LoadCache;
        loadCache();
    }
    
    protected void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mBlackListApi == null) {
            // Both load paths create the API object on first use and report to the same listener.
            mBlackListApi = ApiFactory.getInstance().getBlackListApi(true);
        }

        params.put("page", 1);

        mBlackListApi.asyncCacheRequest(params, mApiListener);
    }
    
    @Override
    protected void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // First load and head refresh restart from page 1, while a footer load keeps the page left
        // by the last success. For example, after a first load page is 2, so a footer load
        // requests page 2 and, on success, sets page to 3.
        if (mLoadActionType == BaseActivity.LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == BaseActivity.LoadActionType.FooterLoad) {
        }

        if (mBlackListApi == null) {
            mBlackListApi = ApiFactory.getInstance().getBlackListApi(true);
        }
        
        
        params.put("page", page);
        mBlackListApi.asyncRequest(params, mApiListener);
    }
    
    @Override
    protected void saveTemp() {

    }
    
    protected AsyncListener<BlackListModel> mApiListener = new AsyncListener<BlackListModel>() {
        @Override
        public void onSucceed(BlackListModel result, boolean isCache) {

            // A well-formed cached result is shown at once, but a FirstLoad network request always
            // follows, and its result replaces the cached list.
            if (mLoadActionType == BaseActivity.LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mBlackList = result.getVariables().getData();
                    onRefreshView();
                }
                mLoadActionType = BaseActivity.LoadActionType.FirstLoad;
                loadData();
            } else {
                // A first load accepts an empty page and so clears the list. A head refresh
                // replaces the list only when the page has data, so an empty refresh keeps the
                // existing rows.
                if (mLoadActionType == BaseActivity.LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mBlackList = result.getVariables().getData();
                        page = 2;
                    }
                } else if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                        mBlackList = result.getVariables().getData();
                        page = 2;
                    }
                } else if (mLoadActionType == BaseActivity.LoadActionType.FooterLoad) {
                    // An empty or malformed page sets hasMoreData to false and leaves page where
                    // it was.
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                        mBlackList.addAll(result.getVariables().getData());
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
            // A cache failure still goes on to the network load. A network failure resets the
            // action and ends both refresh indicators, leaving the list and page unchanged.
            if (mLoadActionType == BaseActivity.LoadActionType.LoadCache) {
                mLoadActionType = BaseActivity.LoadActionType.FirstLoad;
                loadData();
            } else {
                mLoadActionType = BaseActivity.LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            }
        }
    };
    
    BaseAdapterGeneric<MemberItem> mAdapter = new BaseAdapterGeneric<MemberItem>(this) {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BlackListItemView item;
            // A recycled row view is reused only when it is already a BlackListItemView; otherwise
            // a new row is created.
            if(view != null && view instanceof BlackListItemView){
                item = (BlackListItemView) view;
            }else{
                item = new BlackListItemView(BlackListActivity.this.mActivity);
            }
            item.setBlackItem(getItem(position));
            return item;
        }
    };
    
    protected void onRefreshView() {
        DEBUG.i("onRefreshView:" + mLoadActionType);
        // While nothing has loaded, mBlackList is null and the adapter keeps its contents, but it
        // is still notified.
        if (mBlackList != null) {
            mAdapter.setList(mBlackList, false);
        }
        mAdapter.notifyDataSetChanged();

        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();

        // Only the footer-load path sets hasMoreData, so only that action passes it to the pull
        // view.
        if (mLoadActionType == BaseActivity.LoadActionType.FooterLoad) {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }

        // Resets the action so that a later response is not handled as part of this one.
        mLoadActionType = BaseActivity.LoadActionType.NoAction;
    }
    
    private boolean isModelRight(BlackListModel result) {
        // A result counts as well-formed when the result, its variables and its data list are all
        // non-null; an empty data list still passes.
        if (result == null || result.getVariables() == null || result.getVariables().getData() == null) {
            return false;
        } else
            return true;
    }
}
