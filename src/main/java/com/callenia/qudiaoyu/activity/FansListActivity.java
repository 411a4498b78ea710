/*
 * Shows a paged, pull-to-refresh list of follow items fetched through FansListApi. onLoadData
 * starts from the cache when the list is empty, and mApiListener handles every reply according to
 * mLoadActionType. A cached result is chained into a network first load; a first load or head
 * refresh replaces the list, and a footer load appends to it. Paging relies on the inherited page,
 * hasMoreData and mLoadActionType fields, and onRefreshView pushes the list to the adapter and
 * then resets the action to NoAction.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.PtrList1Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FansListApi;
import com.callenia.qudiaoyu.model.FollowListModel;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;
import com.callenia.qudiaoyu.view.FansListItemView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

public class FansListActivity extends PtrList1Activity {
	protected TitleBar mTitleBar;
	private FansListApi mFansListApi;
	
	private ArrayList<FollowListItem> mFansList = new ArrayList<FollowListItem>();
	
	/**
	 * Whether or not the cached model was usable, the cache step always falls through to a network
	 * FirstLoad, so a cached list is only shown until fresh data arrives.
	 */
	protected AsyncListener<FollowListModel> mApiListener = new AsyncListener<FollowListModel>() {
		
		@Override
		public void onSucceed(FollowListModel result, boolean isCache) {
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mFansList = result.getVariables().getData();
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					// A first load replaces the list even when the returned list is empty, as long
					// as the model chain is non-null; head refresh and footer load ignore empty
					// lists.
					if(isModelRight(result)){
						mFansList = result.getVariables().getData();
						
						page = 2;
					}
						
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if(isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())){
						mFansList = result.getVariables().getData();
						page = 2;
					}
				} else if (mLoadActionType == LoadActionType.FooterLoad) {
					if(isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())){
						mFansList.addAll(result.getVariables().getData());
						hasMoreData = true;
						// Example: a first load requests page 1 and success sets page to 2; a
						// footer load then sends 2 and success makes it 3; an empty footer page
						// leaves page at 3 and sets hasMoreData to false.
						page++;
					}
					else
					{
						hasMoreData = false;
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
			}
			else {
				// On a network failure the shown list is kept. Because onRefreshView is not
				// called, the action reset, both pull indicators and the loading dialog are
				// handled here directly.
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
				dismissLoading();
			}
		}
	};
	
	
	/**
	 * Guards the whole getter chain, so every later getData() call on an accepted result is
	 * non-null.
	 */
	private boolean isModelRight(FollowListModel result ){
		return result != null && result.getVariables() != null && result.getVariables().getData() != null;
	}

	BaseAdapterGeneric<FollowListItem> mAdapter = new BaseAdapterGeneric<FollowListItem>(this) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FansListItemView itemView;
			// Only a FansListItemView can be recycled; a null or other convertView gets a fresh
			// item view.
			if (convertView != null && convertView instanceof FansListItemView)
			{
				itemView = (FansListItemView) convertView;
			}
			else
				itemView = new FansListItemView(mActivity);
			itemView.setFollowItem(getItem(position));

			return itemView;
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_list);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		initPtrListView();
		mListView.setAdapter(mAdapter);
		
	}
	
	
	@Override
	protected void onLoadData() {
		// Loads only when nothing is shown yet, so returning to a filled list keeps it without a
		// request. The loading dialog opened here is closed by onRefreshView or onFailed.
		if(mFansList == null || mFansList.size() == 0)
		{
			mLoadActionType = LoadActionType.LoadCache;
			showLoading("加载中……");
			loadCache();
		}
	}
	
	
	
	protected void loadCache() {
		HashMap<String,Object> params = new HashMap<String, Object>();
		
		if(mFansListApi == null)
			mFansListApi = ApiFactory.getInstance().getFansListApi(true);
		
		// The cache request always targets the first page.
		params.put("page",1);
		
		mFansListApi.asyncCacheRequest(params, mApiListener);
	}

	/**
	 * 数据读取
	 */
	@Override
	protected void loadData() {
		
		HashMap<String,Object> params = new HashMap<String, Object>();
		if(mLoadActionType == LoadActionType.FirstLoad)
		{
			page = 1;
		}
		else if(mLoadActionType == LoadActionType.HeadRefresh)
		{
			// page moves back to 2 only when the refresh brings a list, so an empty or failed
			// refresh keeps the paging of the list still shown.
		}
		else if(mLoadActionType == LoadActionType.FooterLoad)
		{
		
		}
		
		if(mFansListApi == null)
			mFansListApi = ApiFactory.getInstance().getFansListApi(true);
		
		
		// For FooterLoad, page keeps the value advanced by the last successful load. A head
		// refresh asks for page 1.
		params.put("page", mLoadActionType == LoadActionType.HeadRefresh ? 1 : page);
		
		mFansListApi.asyncRequest(params, mApiListener);
	}

	@Override
	protected void saveTemp() {

	}

	/**
	 * 刻画数据
	 */
	protected void onRefreshView() {
		dismissLoading();
		DEBUG.i("onRefreshView:" + mLoadActionType);
		if (mFansList != null) {
			mAdapter.setList(mFansList, false);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// hasMoreData is only updated by footer loads, so it is applied to the pull view only
		// then.
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		// The reset comes last because the checks above read the current action.
		mLoadActionType = LoadActionType.NoAction;
	}

	

}
