/*
 * Reuses the fans list screen to show new fans, swapping in NewFansApi for both the cached and the
 * network request while the parent's listener handles results. When opened with a "builder" extra,
 * it finishes itself on a Home press if ApiGlobal.APPRUNNING is false; the receiver for that is
 * registered in onCreate and removed in onDestroy.
 */
package com.callenia.qudiaoyu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.NewFansApi;

import java.util.HashMap;

public class NewFansActivity extends FansListActivity{
	private NewFansApi mFansListApi;
	private String builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar.setTitle("新粉丝");
		// Only its presence matters: non-null enables the finish on Home.
		builder=getIntent().getStringExtra("builder");
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the receiver added in onCreate does not outlive this
		// activity.
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() { 
	    String SYSTEM_REASON = "reason"; 
	    String SYSTEM_HOME_KEY = "homekey"; 
	    String SYSTEM_HOME_KEY_LONG = "recentapps"; 
	    @Override 
	    public void onReceive(Context context, Intent intent) { 
	        String action = intent.getAction(); 
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { 
	            String reason = intent.getStringExtra(SYSTEM_REASON); 
	            // ACTION_CLOSE_SYSTEM_DIALOGS arrives with reason "homekey" when Home is pressed.
	            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) { 
	                if(builder!=null&&!ApiGlobal.APPRUNNING){
	                	mActivity.finish();
	                	
	                }
	            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) { 
	            } 
	        } 
	    } 
	}; 
	@Override
	protected void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mFansListApi == null) {
			// Created lazily, so loadCache and loadData share one NewFansApi whichever runs first.
			mFansListApi = ApiFactory.getInstance().getNewFansApi(true);
		}
		params.put("page", 1);
		mFansListApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// FirstLoad and HeadRefresh restart at page 1; FooterLoad sends whatever page currently
		// holds.
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page = 1;
		}else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page = 1;
		} else if (mLoadActionType == LoadActionType.FooterLoad) {
		}
		if (mFansListApi == null) {
			mFansListApi = ApiFactory.getInstance().getNewFansApi(true);
		}
		params.put("page", page);
		mFansListApi.asyncRequest(params, mApiListener);
	}
}
