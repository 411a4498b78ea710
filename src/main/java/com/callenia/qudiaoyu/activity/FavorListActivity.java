/*
 * Shows the user's favourite list with pull-to-refresh paging and a per-item option menu. Loading
 * follows a cache-then-network flow driven by mLoadActionType in mApiListener. Footer loads also
 * send the dateline of the last shown item, and failures end through onRefreshView. Tapping an
 * item's option control stores its index in optIndex and opens FavorItemClickMenu, whose
 * unfavourite and report buttons then act on that index.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.PtrList2Activity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.adapter.YuboListAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FavorListApi;
import com.callenia.qudiaoyu.api.quickapi.FavQuickApi;
import com.callenia.qudiaoyu.listener.OnItemOptClickListener;
import com.callenia.qudiaoyu.model.FavorListModel;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.window.FavorItemClickMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class FavorListActivity extends PtrList2Activity {
	private TitleBar mTitleBar;
	private ArrayList<YuboListItem> mYuboList = new ArrayList<YuboListItem>();
	
	private YuboListAdapter mAdapter;
	
	private FavorListApi mApi;
	
	private AsyncListener<FavorListModel> mApiListener = new AsyncListener<FavorListModel>() {
		
		@Override
		public void onSucceed(FavorListModel result, boolean isCache) {
			// Whatever the cache returns, a network FirstLoad follows; a valid cached list is
			// drawn first so something shows in the meantime.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mYuboList = result.getVariables().getData();
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					// As in a first load, the list is replaced even when it is empty, provided the
					// model chain is non-null.
					if(isModelRight(result)){
						mYuboList = result.getVariables().getData();
						
						page = 2;
					}
						
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if(isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())){
						mYuboList = result.getVariables().getData();
						page = 2;
					}
				} else if (mLoadActionType == LoadActionType.FooterLoad) {
					if(isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())){
						mYuboList.addAll(result.getVariables().getData());
						hasMoreData = true;
						// Example: after a first load page is 2; a footer load sends page 2 plus
						// the last item's dateline, and success makes page 3.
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
			// A cache failure falls through to the network request. A network failure stops the
			// pull indicators and ends the load, so a new pull can start.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				onRefreshView();
			}
		}
	};
	
	private boolean isModelRight(FavorListModel result ){
		return result != null && result.getVariables() != null && result.getVariables().getData() != null;
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Toast.makeText(mActivity, "item " + position, Toast.LENGTH_SHORT).show();
			// YuboActivity is started without extras, so the tapped item is not passed along.
			Intent intent = new Intent();
			intent.setClass(mActivity, YuboActivity.class);
			mActivity.startActivity(intent);
		}
		
	};
	
	private OnItemOptClickListener mOnItemOptClickListener = new OnItemOptClickListener() {
		@Override
		public void onOptClick(int index) {
			// The menu is created in onCreate; the null check covers clicks that arrive before it
			// exists.
			if (mItemOptMenu != null) {
				// optIndex must be set before the menu is shown, because the menu's button
				// listeners read it later.
				optIndex = index;
				mItemOptMenu.show(findViewById(R.id.layout_favor_list));
			}
		}
	};
	
	private FavorItemClickMenu mItemOptMenu;
	private int optIndex;
	
	View.OnClickListener mUnFavClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(mActivity, "取消收藏："+optIndex, Toast.LENGTH_SHORT).show();
			// The item is looked up by the stored index in the current list. It is not removed
			// from mYuboList here, so it stays shown until a reload.
			YuboListItem yubo = mYuboList.get(optIndex);
			if (yubo != null) {
				// The menu is dismissed only when the looked-up item is non-null.
				FavQuickApi.getInstance().unFavYubo(yubo.getFavid());
				mItemOptMenu.dismiss();
			}
		}
	};
	
	View.OnClickListener mReportClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(mActivity, "举报："+optIndex, Toast.LENGTH_SHORT).show();
			mItemOptMenu.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor_list);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		initPtrListView();
		mAdapter = new YuboListAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mAdapter.setItemOptClickListener(mOnItemOptClickListener);
		mItemOptMenu = new FavorItemClickMenu(this);
		mItemOptMenu.setUnFavorClick(mUnFavClick);
		mItemOptMenu.setReportClick(mReportClick);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
	}

	@Override
	protected void onLoadData() {
		// Only an empty list triggers a load, and unlike the fans list no loading dialog is shown.
		if(mYuboList == null || mYuboList.size() == 0)
		{
			mLoadActionType = LoadActionType.LoadCache;
			loadCache();
		}
	}

	

	private void loadCache() {
		HashMap<String,Object> params = new HashMap<String, Object>();
		if(mApi == null)
			mApi = ApiFactory.getInstance().getFavorListApi(true);
		// The cache request sends no parameters, unlike the network request, which always carries
		// page.
		mApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void onLoadCancelled() {
		
	}

	@Override
	protected void saveTemp() {
		
	}

	@Override
	protected void loadData() {
		DEBUG.i("onLoadData:" + mLoadActionType);
		HashMap<String,Object> params = new HashMap<String, Object>();
		if(mLoadActionType == LoadActionType.FirstLoad)
		{
			page = 1;
		}
		else if(mLoadActionType == LoadActionType.HeadRefresh)
		{
			// A head refresh restarts from page 1; page goes back to 2 only after a non-empty
			// result.
			page = 1;
		}
		else if(mLoadActionType == LoadActionType.FooterLoad)
		{
			// With an empty list only page is sent on a footer load.
			if(Tools.arrayListHasData(mYuboList))
				params.put("dateline", mYuboList.get(mYuboList.size()-1).getDateline());
		}
		
		if(mApi == null)
			mApi = ApiFactory.getInstance().getFavorListApi(true);
		params.put("page",page);
		
		mApi.asyncRequest(params, mApiListener);
	}

	protected void onRefreshView() {
		DEBUG.i("onRefreshView:" + mLoadActionType);
		if (mYuboList != null) {
			mAdapter.setYuboList(mYuboList);
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		// hasMoreData is only updated by footer loads, so it is applied to the pull view only
		// then.
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		mLoadActionType = LoadActionType.NoAction;
	}

}
