/*
 * Fetches the recommendlist response and parses it into a YuboPraiseListModel with Gson. The cache
 * and parameter hooks store and return nothing.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.YuboPraiseListModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class YuboPraiseListApi extends BaseApi<YuboPraiseListModel> {

	public YuboPraiseListApi(boolean isSaveCache) {
		super(isSaveCache);
		mCommand = "version=4&module=recommendlist";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> paramsMap) {
		return false;
	}

	@Override
	public YuboPraiseListModel readCache(HashMap<String, Object> paramsMap) {
		return null;
	}

	@Override
	public boolean writeCache(YuboPraiseListModel t) {
		return false;
	}

	@Override
	protected YuboPraiseListModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		YuboPraiseListModel mModel = mGson.fromJson(jsonString,
				YuboPraiseListModel.class);
		// A missing members list is replaced with an empty one, so callers can iterate over it
		// without null checks.
		if (mModel.getVariables().getMembers() == null) {
			mModel.getVariables().setMembers(new ArrayList<>());
		}
		return mModel;
	}
}
