/*
 * Runs a search and parses the JSON reply into a SearchModel, storing the reply's formhash in
 * ApiGlobal.FORM_HASH. It then overwrites the thread and member counts in the data with the sizes
 * of the lists actually received, so the counts match the lists.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.SearchModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchApi extends BaseApi<SearchModel>{

	public SearchApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=search";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public SearchModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(SearchModel result) {
		return false;
	}

	@Override
	protected SearchModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		SearchModel model = mGson.fromJson(jsonString, SearchModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// Null lists only stand in as empty lists for counting. They are not set back on the
		// model, so getThreads() and getMembers() can still return null afterwards.
		ArrayList<YuboListItem> threads = model.getVariables().getData().getThreads();
		ArrayList<MemberItem> members = model.getVariables().getData().getMembers();
		if(threads==null)threads=new ArrayList<YuboListItem>();
		if(members == null)members = new ArrayList<MemberItem>();
		// Counts are stored as strings. With 3 threads and no members field, threadcount becomes
		// "3" and membercount "0".
		model.getVariables().getData().setThreadcount(""+threads.size());
		model.getVariables().getData().setMembercount(""+members.size());
		return model;
	}

}
