package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.BaseModel;

import java.util.HashMap;

public class ReportApi extends BaseApi{

	public ReportApi(boolean cache) {
		super(cache);
		// Reports a thread (rtype=thread). Caching hooks are off and no response model is built.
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
		return null;
	}

}
