/*
 * Sends the add-collection command as a POST and parses the JSON reply into a CreateTopicModel
 * with Gson. After parsing, it stores the reply's form hash in the global ApiGlobal.FORM_HASH, so
 * code that later reads that field sees the latest value.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.CreateTopicModel;
import com.google.gson.Gson;

import java.util.HashMap;

// 发布话题
public class CreateTopicApi extends BaseApi<CreateTopicModel> {

	public CreateTopicApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=collection&action=edit&op=add";
		// POST replaces whatever method the base class had set.
		mHttpMethod = HttpClient.Method.POST;

	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public CreateTopicModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(CreateTopicModel result) {
		return false;
	}

	@Override
	protected CreateTopicModel handleResponse(HttpResponse response)throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		CreateTopicModel model = mGson.fromJson(jsonString,CreateTopicModel.class);
		String formhash = model.getVariables().getFormhash();
		// This is overwritten on every successful parse, even with null when the reply carries no
		// form hash.
		ApiGlobal.FORM_HASH = formhash;
		return model;
	}

}
