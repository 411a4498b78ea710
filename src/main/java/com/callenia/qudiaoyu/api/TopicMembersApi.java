/*
 * Requests the followers of a topic and parses the JSON reply into a TopicMembersModel. The
 * reply's formhash is copied into ApiGlobal.FORM_HASH.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.TopicMembersModel;
import com.callenia.qudiaoyu.model.submodel.MembersData;
import com.google.gson.Gson;

import java.util.HashMap;

public class TopicMembersApi extends BaseApi<TopicMembersModel>{
	public final static String KEY_TIMELINE ="timeline";
	public TopicMembersApi(boolean cache) {
		super(cache);
		// The command ends in "page=", so whatever text is appended to mCommand becomes the page
		// value.
		mCommand = "version=4&module=collection&action=view&op=followers&page=";
	}	
	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public TopicMembersModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(TopicMembersModel result) {
		return false;
	}

	@Override
	protected TopicMembersModel handleResponse(HttpResponse response)
			throws Exception {
		// A stored transport exception is rethrown unchanged.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		TopicMembersModel model = mGson.fromJson(jsonString, TopicMembersModel.class);
		// getVariables() is not null-checked, so a reply without that block ends in a
		// NullPointerException here.
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		MembersData memberdata = model.getVariables().getData();
		memberdata.getTopic();
		memberdata.getFollowers();
		return model;

	}

}
