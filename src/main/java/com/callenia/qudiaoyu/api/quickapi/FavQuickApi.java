/*
 * Lazily created singleton that adds or removes favorites through FavYuboApi and UnFavYuboApi,
 * each fetched from ApiFactory on first use. Adding sends the tid as the get parameter id with
 * favoritesubmit, and the formhash in the post body. Removing sends the favid and formhash in the
 * post body only. Every request depends on ApiGlobal.FORM_HASH having been set earlier.
 */
package com.callenia.qudiaoyu.api.quickapi;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FavYuboApi;
import com.callenia.qudiaoyu.api.UnFavYuboApi;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

public class FavQuickApi {

	private static FavQuickApi instance = null;

	FavYuboApi mFavYuboApi;
	UnFavYuboApi mUnFavYuboApi;

	private FavQuickApi() {

	}

	public static FavQuickApi getInstance() {
		if (instance == null) {
			synchronized (FavQuickApi.class) {
				if (instance == null) {
					instance = new FavQuickApi();
				}
			}
		}
		return instance;
	}

	public void favYubo(String tid) {
		// Only this one-argument overload shows the favorite toast. Calling the listener version
		// directly shows none.
		favYubo(tid, null);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "收藏");
		}
	}

	public void favYubo(String tid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> getParams = new HashMap<>();
		getParams.put("id", tid);
		getParams.put("favoritesubmit", "true");
		HashMap<String, Object> postParams = new HashMap<>();
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		if (mFavYuboApi == null) {
			mFavYuboApi = ApiFactory.getInstance().getFavYuboApi();
		}
		mFavYuboApi.asyncRequest(getParams, postParams, listener);
	}

	public void unFavYubo(String tid) {
		// The argument is passed on as the favid, not as a tid.
		unFavYubo(tid, null);
	}

	public void unFavYubo(String favid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> postParams = new HashMap<>();
		postParams.put("favid", favid);
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		postParams.put("deletesubmit", "truess");
		if (mUnFavYuboApi == null) {
			mUnFavYuboApi = ApiFactory.getInstance().getUnFavYuboApi();
		}
		mUnFavYuboApi.asyncRequest(null, postParams, listener);
		{
			// This toast is in the listener overload, so both unFavYubo variants show it.
			Tools.showToast(QuDiaoYu.getInstance(), "取消收藏");
		}
	}
}
