/*
 * Lazily created singleton that praises a post by tid through one YuboPraiseApi, fetched from
 * ApiFactory on first use. Each request sends the tid with ApiGlobal.FORM_HASH under the key hash
 * and shows a toast right after starting.
 */
package com.callenia.qudiaoyu.api.quickapi;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.YuboPraiseApi;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

/**
 * 点赞 QuickApi
 */
public class PraiseQuickApi {

	private static PraiseQuickApi instance = null;

	YuboPraiseApi mYuboPraiseApi;

	private PraiseQuickApi() {

	}

	public static PraiseQuickApi getInstance() {
		if (instance == null) {
			synchronized (PraiseQuickApi.class) {
				if (instance == null) {
					instance = new PraiseQuickApi();
				}
			}
		}
		return instance;
	}

	public void praiseYubo(String tid) {
		praiseYubo(tid, null);
	}

	/**
	 * Both overloads end here, so each praise call shows the toast, whether or not a listener is
	 * passed.
	 */
	public void praiseYubo(String tid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("tid", tid);
		params.put("hash", ApiGlobal.FORM_HASH);
		if (mYuboPraiseApi == null) {
			mYuboPraiseApi = ApiFactory.getInstance().getYuboPraiseApi();
		}
		mYuboPraiseApi.asyncRequest(params, listener);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "赞");
		}
	}
}
