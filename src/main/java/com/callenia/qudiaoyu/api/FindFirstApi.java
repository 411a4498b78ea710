/*
 * Requests the discover page, parses the reply into a FindFirstModel and stores its form hash
 * globally in ApiGlobal.FORM_HASH.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.FindFirstModel;
import com.google.gson.Gson;

import java.util.HashMap;

// 第一个发现界面
public class FindFirstApi extends BaseApi<FindFirstModel> {

	public FindFirstApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=collection&op=discover";
	}

	public static final String KEY_TIMELINE = "dateline";

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public FindFirstModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(FindFirstModel result) {
		return false;
	}

	@Override
	protected FindFirstModel handleResponse(HttpResponse response)
			throws Exception {
		// Transport errors are rethrown before the body is read.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		FindFirstModel model = mGson
				.fromJson(jsonString, FindFirstModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// Both getters dereference data, so a reply without a data object throws
		// NullPointerException here before the model is returned.
		model.getVariables().getData().getTopic();
		model.getVariables().getData().getAdv();
		return model;
	}
}
