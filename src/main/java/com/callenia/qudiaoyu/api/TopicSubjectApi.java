/*
 * Loads one page of a topic collection, fixed by ctid and page at construction, and parses the
 * reply into a TopicSubjectModel. After storing the formhash in ApiGlobal.FORM_HASH, it normalizes
 * the thread list. Each item gets uid and username copied from its author fields and a display
 * type taken from its pictures.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.TopicSubjectModel;
import com.callenia.qudiaoyu.model.submodel.TopicSubject;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicSubjectApi extends BaseApi<TopicSubjectModel>{
	public final static String KEY_TIMELINE ="dateline";
	/**
	 * ctid and page go straight into the query, so ctid 7 and page 2 give
	 * ...&action=view&ctid=7&page=2.
	 */
	public TopicSubjectApi(boolean cache,int ctid,int page) {
		super(cache);
		mCommand = "version=4&module=collection&action=view&ctid="+ctid+"&page="+page;
	}	
	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public TopicSubjectModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(TopicSubjectModel result) {
		return false;
	}

	@Override
	protected TopicSubjectModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		TopicSubjectModel model = mGson.fromJson(jsonString, TopicSubjectModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		TopicSubject data = model.getVariables().getData();
		// A missing thread list is replaced by an empty one stored on the data, so the loops below
		// and the returned model see a non-null list.
		if(data.getThreadlist()==null){
			data.setThreadlist(new ArrayList<YuboListItem>());
		}
		ArrayList<YuboListItem> threadlist = data.getThreadlist();
		// Copies authorid into uid and author into username, so code that reads uid and username
		// on these items gets the author.
		for (int i = 0; i < threadlist.size(); i++) {
			YuboListItem threadItem = threadlist.get(i);
			threadItem.setUid(threadItem.getAuthorid());
			threadItem.setUsername(threadItem.getAuthor());
		}
		// Items with null or empty pics become TYPE_NONE_IMAGE. Any item with at least one picture
		// becomes TYPE_MULTI_IMAGE, so a single picture is also tagged multi.
		for (int i = 0; i < threadlist.size(); i++) {
			YuboListItem yuboListitem = threadlist.get(i);
			ArrayList<PicsItem> pics = data.getThreadlist().get(i).getPics();
			if(pics==null || pics.size()==0){
				yuboListitem.setYuboType(YuboListItem.YuboType.TYPE_NONE_IMAGE.value());
			}else{
				int size = pics.size();
				if(size >0){
				yuboListitem.setYuboType(YuboListItem.YuboType.TYPE_MULTI_IMAGE.value());
				}
			}
		}
		data.getFollowers();
		return model;
	}

}
