/*
 * Shows a pull-to-refresh list of contacts and hands the tapped contact's username back to the
 * calling activity as its result. Loading starts in onLoadData with a cached page 1; whether that
 * cache request succeeds or fails, the listener switches to FirstLoad and calls loadData for a
 * network request. The shared mLoadActionType tells the listener how to merge each result into
 * mContactList and where the page counter goes next. refreshView then pushes mContactList into the
 * adapter.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.PtrList1Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.ContactListApi;
import com.callenia.qudiaoyu.model.ContactListModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.view.ContactItemView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListActivity extends PtrList1Activity{

    private TitleBar mTitleBar;

    private ArrayList<MemberItem> mContactList;

    private ContactListApi mContactListApi;

    private AsyncListener<ContactListModel>  mApiListener = new AsyncListener<ContactListModel>() {
        @Override
        public void onSucceed(ContactListModel result, boolean isCache) {
            // In the cache phase, valid cached data is shown at once, and then a network first
            // load always follows.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result)) {
                    mContactList = result.getVariables().getData();
                    refreshView();
                }
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {//以下都不是 LoadActionType.LoadCache
                if(mLoadActionType == LoadActionType.FirstLoad){
                    if (isModelRight(result)) {
                        mContactList = result.getVariables().getData();
                        // The network returned page 1, so the next footer load asks for page 2.
                        page = 2;
                    }
                }else if(mLoadActionType == LoadActionType.HeadRefresh){
                    // A refresh replaces the list only when it returns at least one item, so an
                    // empty reply keeps the rows already shown.
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                        mContactList = result.getVariables().getData();
                        page = 2;
                    }
                }else if(mLoadActionType == LoadActionType.FooterLoad){
                    // A footer load appends items: after a successful load of page 2, page becomes
                    // 3. An empty or malformed reply sets hasMoreData to false and leaves page
                    // unchanged.
                    if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                        mContactList.addAll(result.getVariables().getData());
                        hasMoreData = true;
                        page++;
                    } else {
                        hasMoreData = false;
                    }
                }

                // This runs for every network outcome, including malformed results, so the adapter
                // is always notified.
                refreshView();
            }
        }

        @Override
        public void onFailed(String errString, boolean isCache) {
            // A failed cache read still falls through to the network load. A failed network load
            // resets the state and closes both refresh indicators.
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

    private BaseAdapterGeneric<MemberItem> mAdapter = new BaseAdapterGeneric<MemberItem>(this){
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContactItemView contactItemView;
            // A recycled view is reused only if it is a ContactItemView; otherwise a new one is
            // built.
            if(view == null || !(view instanceof ContactItemView)){
                contactItemView = new ContactItemView(mActivity);
            }else{
                contactItemView = (ContactItemView) view;
            }
            contactItemView.setContactItem(getItem(i));
            return contactItemView;
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            // The clicked position indexes mContactList, the list that refreshView hands to the
            // adapter.
            intent.putExtra("username", mContactList.get(i).getUsername());
            setResult(RESULT_OK, intent);
            finish();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        initPtrListView();
        // Pull-up loading is disabled here.
        mPullToRefreshView.setPullLoadEnabled(false);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        mTitleBar.setLeftClickListener(mOnBackClickListener);

    }

    @Override
    protected void onLoadData(){
        // The state must be LoadCache before the request, so that the listener takes its cache
        // branch.
        mLoadActionType = LoadActionType.LoadCache;
        loadCache();
    }

    private void loadCache() {
        HashMap<String, Object> params = new HashMap<>();
        // The API object is created lazily and shared by cache and network requests.
        if(mContactListApi == null){
            mContactListApi = ApiFactory.getInstance().getContactListApi(true);
        }

        params.put("page", 1);
        mContactListApi.asyncCacheRequest(params, mApiListener);
    }

    @Override
    protected void loadData (){
        HashMap<String, Object> params = new HashMap<>();
        // FirstLoad and HeadRefresh restart at page 1, while FooterLoad keeps the page advanced by
        // the last successful append.
        if(mLoadActionType == LoadActionType.FirstLoad){
            page = 1;
        }else if(mLoadActionType == LoadActionType.HeadRefresh){
            page = 1;
        }else if(mLoadActionType == LoadActionType.FooterLoad){

        }

        if(mContactListApi == null){
            mContactListApi = ApiFactory.getInstance().getContactListApi(true);
        }
        params.put("page", page);
        mContactListApi.asyncRequest(params, mApiListener);
    }

    @Override
    protected void saveTemp() {

    }

    @Override
    protected void refreshView() {
        super.refreshView();
        DEBUG.i("onRefreshView:"+mLoadActionType);
        // Until a valid result arrives, the adapter is only notified and keeps its own contents.
        if(mContactList != null) {
            mAdapter.setList(mContactList, false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isModelRight(ContactListModel model){
        // This is true when the model, its variables and its data are all non-null, so an empty
        // data list still passes.
        return model!=null&& model.getVariables()!=null&&model.getVariables().getData()!=null;
    }

}
