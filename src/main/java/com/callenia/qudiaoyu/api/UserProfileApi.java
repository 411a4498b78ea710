/*
 * Fetches a user profile and stores the reply's formhash in ApiGlobal.FORM_HASH. It then fills
 * gaps in the returned space record so callers get an avatar URL and nonzero birth fields.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.model.UserProfileModel;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;
import com.google.gson.Gson;

import java.util.HashMap;

public class UserProfileApi extends BaseApi<UserProfileModel>{
	public UserProfileApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=profile";
	}	
	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public UserProfileModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(UserProfileModel result) {
		return false;
	}

	@Override
	protected UserProfileModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		UserProfileModel model = mGson.fromJson(jsonString, UserProfileModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		SpaceItem space = model.getVariables().getSpace();
		// A null or empty avatar falls back to the URL that UserGlobal builds from the uid.
		if(space.getAvatar()==null || "".equals(space.getAvatar())){
			space.setAvatar(UserGlobal.getAvatarUrl(space.getUid()));
		}
		// Each zero birth field is replaced on its own: the year becomes 1970, and the month and
		// day become 1. So year 1985, month 0 and day 12 end as 1985, 1, 12.
		if(space.getBirthyear()==0){
			space.setBirthyear(1970);
		}
		if(space.getBirthmonth()==0){
			space.setBirthmonth(1);
		}
		if(space.getBirthday()==0){
			space.setBirthday(1);
		}
		return model;
	}
}
