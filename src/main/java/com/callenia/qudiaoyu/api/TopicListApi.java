/*
 * Fetches topic collections of one of four kinds and parses the reply into a TopicListModel,
 * updating ApiGlobal.FORM_HASH with the reply's formhash. setApiType picks the kind by changing
 * the command string and the mDBTypeName label together. The constructor starts in the hot mode
 * with the plain collection command.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.TopicListModel;
import com.callenia.qudiaoyu.model.submodel.TopicListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicListApi extends BaseApi<TopicListModel>{
	public final static String KEY_TIMELINE ="dateline";
	/**
	 * Type codes double as indexes into TYPE_NAME, so API_TYPE_FOCUS (2) selects "focus". A new
	 * type needs a code, a name at the matching index and a switch case.
	 */
	public final static int API_TYPE_HOT = 0;
	public final static int API_TYPE_CREATE = 1;
	public final static int API_TYPE_FOCUS = 2;
	public final static int API_TYPE_JOIN = 3;
	public final static String[] TYPE_NAME = new String[]{"hot","create","focus","join"};
	/**
	 * Starts as "hot" to match the constructor's default command.
	 */
	private String mDBTypeName = TYPE_NAME[API_TYPE_HOT];
	public TopicListApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=collection";
	}	
	/**
	 * Codes outside 0 to 3 fall to default and leave both the command and the label unchanged.
	 */
	public void setApiType(int apiType){
		switch (apiType) {
		case API_TYPE_HOT:
			mCommand = "version=4&module=collection";
			mDBTypeName = TYPE_NAME[API_TYPE_HOT];
			break;
		case API_TYPE_CREATE:
			mCommand ="version=4&module=collection&op=my";
			mDBTypeName = TYPE_NAME[API_TYPE_CREATE];
			break;
		case API_TYPE_FOCUS:
			mCommand = "version=4&module=collection&op=myfollow";
			mDBTypeName = TYPE_NAME[API_TYPE_FOCUS];
			break;

		// Only the label changes here. mCommand keeps whatever the constructor or an earlier
		// setApiType call last set.
		case API_TYPE_JOIN:
			mDBTypeName = TYPE_NAME[API_TYPE_JOIN];
			break;
			
		default:
			break;
		}
	}
	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public TopicListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(TopicListModel result) {
		return false;
	}

	@Override
	protected TopicListModel handleResponse(HttpResponse response)
			throws Exception {
		// Rethrows a transport error before any parsing.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		TopicListModel model = mGson.fromJson(jsonString, TopicListModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		ArrayList<TopicListItem> data = model.getVariables().getData();
		for (int i = 0; i < data.size(); i++) {
			TopicListItem topicListItem = data.get(i);
			ArrayList<String> arraykeyword = model.getVariables().getData().get(i).getArraykeyword();
			if(arraykeyword==null || arraykeyword.size()==0){
			}else{
				int size = arraykeyword.size();
				if(size >0){
				}
			}
		}
		return model;
	}

}
