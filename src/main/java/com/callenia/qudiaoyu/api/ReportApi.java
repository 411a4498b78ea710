/*
 * Sends a report request through BaseApi and turns the reply body into a plain BaseModel with
 * Gson. Unlike most parsers in this package, it leaves ApiGlobal.FORM_HASH untouched.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.BaseModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class ReportApi extends BaseApi{

	public ReportApi(boolean cache) {
		super(cache);
		// Reports a thread (rtype=thread). Caching hooks are off; the answer is read as a BaseModel.
		mCommand = "version=4&module=miscreport&rtype=thread";
	}

	@Override
	public boolean isParamsValid(HashMap params) {
		return false;
	}

	@Override
	public BaseModel readCache(HashMap params) {
		return null;
	}

	@Override
	public boolean writeCache(BaseModel result) {
		return false;
	}

	@Override
	protected BaseModel handleResponse(HttpResponse response) throws Exception {
		// An exception stored on the response is rethrown as is, so Gson never runs on a failed
		// transfer.
		if (response.exception != null) {
			throw response.exception;
		}
		return new Gson().fromJson(response.responseBody, BaseModel.class);
	}

}
