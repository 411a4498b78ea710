/*
 * Holds one FirstApi per instance, taken from ApiFactory's getFirstApi(false) on the first
 * callFirst. Unlike the other quick APIs, it is not a singleton.
 */
package com.callenia.qudiaoyu.api.quickapi;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FirstApi;
import com.callenia.qudiaoyu.model.FirstModel;

/**
 * 首页接口 QuickApi
 */
public class FirstQuickApi {

	FirstApi mFirstApi;

	public void callFirst(AsyncListener<FirstModel> listener) {
		if (mFirstApi == null) {
			mFirstApi = ApiFactory.getInstance().getFirstApi(false);
		}
		// No parameters are sent, and the result is delivered only to the given listener.
		mFirstApi.asyncRequest(null, listener);
	}

}
