/*
 * Requests the contact list and parses the JSON reply into a ContactListModel with Gson. Callers
 * always get a non-null data list back, while readCache returns null and isParamsValid and
 * writeCache return false for every input.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.ContactListModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

//通讯录
public class ContactListApi extends BaseApi<ContactListModel>{

	public ContactListApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=miscgetatuser";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public ContactListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(ContactListModel result) {
		return false;
	}

	@Override
	protected ContactListModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		ContactListModel model = mGson.fromJson(jsonString,
				ContactListModel.class);
		
		if (model.getVariables().getData() == null) {
			// An empty list replaces a missing data array so callers can iterate over it without a
			// null check.
			model.getVariables().setData(new ArrayList<>());
		}
		return model;
	}
}
