/*
 * Fetches the list of special users and parses the reply into a TopicStarsModel with Gson, copying
 * the reply's formhash into ApiGlobal.FORM_HASH. The overrides make validation and both cache
 * hooks do nothing.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.TopicStarsModel;
import com.callenia.qudiaoyu.model.submodel.TopicStarsItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicStarsApi extends BaseApi<TopicStarsModel>{
	public TopicStarsApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=specialuser";
	}	
	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public TopicStarsModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(TopicStarsModel result) {
		return false;
	}

	@Override
	protected TopicStarsModel handleResponse(HttpResponse response)
			throws Exception {
		// A failed transfer is rethrown as it is, so no parsing is tried on an error response.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		TopicStarsModel model = mGson.fromJson(jsonString, TopicStarsModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// The data list has to be present, because data.size() below throws NullPointerException
		// when it is null.
		ArrayList<TopicStarsItem> data = model.getVariables().getData();
		for (int i = 0; i < data.size(); i++) {
			TopicStarsItem topicStarsItem = data.get(i);
		}
		return model;
	}

}
