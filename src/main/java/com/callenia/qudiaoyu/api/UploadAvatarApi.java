/*
 * Uploads an avatar by HTTP POST and turns the JSON reply into an UploadAvatarModel. Its message
 * is built from the uploadavatar field rather than read from the reply. This parser does not touch
 * ApiGlobal.FORM_HASH.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.UploadAvatarModel;
import com.callenia.qudiaoyu.model.submodel.MessageItem;
import com.google.gson.Gson;

import java.util.HashMap;

public class UploadAvatarApi extends BaseApi<UploadAvatarModel>{

	public UploadAvatarApi(boolean cache) {
		super(cache);
		mCommand = "version=2&module=uploadavatar";
		mHttpMethod = HttpClient.Method.POST;
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public UploadAvatarModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(UploadAvatarModel result) {
		return false;
	}

	@Override
	protected UploadAvatarModel handleResponse(HttpResponse response)
			throws Exception {
		// Rethrows a stored transport exception before the body is read.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		UploadAvatarModel model = mGson.fromJson(jsonString, UploadAvatarModel.class);
		// A new MessageItem replaces any message Gson parsed, so the result is stated only as
		// upload_success or upload_failed.
		model.setMessage(new MessageItem());
		// Only the suffix is checked: a value ending in "success" counts as success, and any other
		// value as failure. A null value throws NullPointerException here.
		if(model.getVariables().getUploadavatar().endsWith("success")){
			model.getMessage().setMessageval("upload_success");
		}else{
			model.getMessage().setMessageval("upload_failed");
		}
		return model;
	}

}
