/*
 * Sends the push bind command as an HTTP POST and parses the JSON reply into a PushSdkModel with
 * Gson. While parsing, it copies the reply's formhash into the static ApiGlobal.FORM_HASH,
 * replacing the value any earlier reply left there. The overrides turn off parameter validation
 * and both cache hooks.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.PushSdkModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class PushSdkApis extends BasePushApi<PushSdkModel> {
	public PushSdkApis(boolean cache) {
		super(cache);
		mCommand =  "version=4&module=bdpush&op=bind";
		mHttpMethod = HttpClient.Method.POST;
	}
	
	/**
	 * Exposes the method set in the constructor, which is POST for this class.
	 */
	public HttpClient.Method getmHttpMethod(){
		return mHttpMethod;
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public PushSdkModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(PushSdkModel result) {
		return false;
	}

	@Override
	protected PushSdkModel handleResponse(HttpResponse response)
			throws Exception {
		// A transport error carried on the response is rethrown before the body is parsed.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		PushSdkModel model = mGson.fromJson(jsonString, PushSdkModel.class);
		// getVariables() is dereferenced without a check, so a reply lacking that block throws
		// NullPointerException out of handleResponse.
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		return model;
	}

}
