/*
 * Loads the home page and parses it into a FirstModel. It copies session details out of the reply
 * into global state: the form hash into ApiGlobal, and the member's uid, username and avatar into
 * UserGlobal.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.model.FirstModel;
import com.google.gson.Gson;

import java.util.HashMap;

// 首页
public class FirstApi extends BaseApi<FirstModel> {

	public FirstApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=first";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public FirstModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(FirstModel result) {
		return false;
	}

	@Override
	protected FirstModel handleResponse(HttpResponse response) throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();

		FirstModel model = mGson.fromJson(jsonString,
				FirstModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// These three assignments run on every call. A reply with no member fields therefore
		// overwrites the stored identity with whatever the reply holds, possibly null.
		UserGlobal.UID = model.getVariables().getMember_uid();
		UserGlobal.USERNAME = model.getVariables().getMember_username();
		UserGlobal.AVATAR = model.getVariables().getMember_avatar();
		return model;
	}

}
