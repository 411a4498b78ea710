/*
 * Requests the user's favourite-thread list and parses the JSON body into a FavorListModel with
 * Gson. It records the reply's form hash in ApiGlobal.FORM_HASH before returning the model.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.FavorListModel;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 我的收藏列表
 */
public class FavorListApi extends BaseApi<FavorListModel>{

	public FavorListApi(boolean cachable) {
		super(cachable);
		mCommand = "version=4&module=myfavthread";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public FavorListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(FavorListModel result) {
		return false;
	}

	@Override
	protected FavorListModel handleResponse(HttpResponse response)
			throws Exception {
		// A transport exception carried by the response is rethrown unchanged, so parsing only
		// runs once a body has arrived.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		FavorListModel model = mGson.fromJson(jsonString,FavorListModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		return model;
	}

}
