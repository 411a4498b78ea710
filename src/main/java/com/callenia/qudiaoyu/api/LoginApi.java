/*
 * Posts the login command and parses the reply into a LoginModel. It stores the session details
 * the reply returns: the form hash in ApiGlobal, and the member's uid, username and avatar in
 * UserGlobal.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.model.LoginModel;
import com.google.gson.Gson;

import java.util.HashMap;

// 论坛登陆
public class LoginApi extends BaseApi<LoginModel> {

	public LoginApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=login&loginsubmit=yes";
		// Login is sent as POST instead of the inherited method.
		mHttpMethod = HttpClient.Method.POST;
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public LoginModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(LoginModel result) {
		return false;
	}

	@Override
	protected LoginModel handleResponse(HttpResponse response) throws Exception {
		// Transport failures are rethrown before parsing, so global state is left untouched when
		// the request itself failed.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();

		LoginModel model = mGson.fromJson(jsonString,
				LoginModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		UserGlobal.UID = model.getVariables().getMember_uid();
		UserGlobal.USERNAME = model.getVariables().getMember_username();
		UserGlobal.AVATAR = model.getVariables().getMember_avatar();
		return model;
	}

}
