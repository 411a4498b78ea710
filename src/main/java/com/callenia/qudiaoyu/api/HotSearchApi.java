/*
 * Turns the reply for its command into a HotSearchModel of search words and never returns null. An
 * empty or absent body yields a fresh model, and missing words are filled from a built-in list.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.HotSearchModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

// 搜索热词api
public class HotSearchApi extends BaseApi<HotSearchModel> {

	public HotSearchApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=myfollw";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public HotSearchModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(HotSearchModel result) {
		return false;
	}

	@Override
	protected HotSearchModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		
		Gson mGson = new Gson();
		HotSearchModel model = mGson.fromJson(jsonString,
				HotSearchModel.class);
		// Gson returns null for an empty body, so a new model is created here rather than letting
		// the getWords call below throw.
		if(model == null ){
			model = new HotSearchModel();
		}
		// This fixed list stands in only when the server sent no words.
		ArrayList<String> strings = new ArrayList<String>();
		strings.add("爆连");
		strings.add("打窝");
		strings.add("主持人");
		strings.add("P哥钓鱼");
		strings.add("四海钓鱼小编");
		// A server-supplied list is kept even when it is empty; only null triggers the fallback.
		if (model.getWords() == null)
			model.setWords(strings);
		return model;
	}

}
