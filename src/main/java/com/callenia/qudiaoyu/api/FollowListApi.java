/*
 * Fetches the followed-users list and parses it into a FollowListModel. It refreshes the global
 * form hash and the member's uid, username and avatar, then tags each item with a follow level
 * before returning the model. It works like FansListApi but gives non-mutual entries a different
 * level.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.model.FollowListModel;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

// 获取关注用户列表
public class FollowListApi extends BaseApi<FollowListModel> {

	public FollowListApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=followlist";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public FollowListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(FollowListModel result) {
		return false;
	}

	@Override
	protected FollowListModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		FollowListModel model = mGson
				.fromJson(jsonString, FollowListModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// 存数据
		UserGlobal.UID = model.getVariables().getMember_uid();
		UserGlobal.USERNAME = model.getVariables().getMember_username();
		UserGlobal.AVATAR = model.getVariables().getMember_avatar();
		
		ArrayList<FollowListItem> followListItem = model.getVariables().getData();

		// A null data array is returned as is.
		if (followListItem!=null) {
			for (int i = 0; i < followListItem.size(); i++) {
				FollowListItem item = followListItem.get(i);
				// Mutual "1" gives level 3. Everything else, including a null flag, gives level 1,
				// whereas FansListApi uses 2; for example, mutual "0" becomes level 1.
				if("1".equals(item.getMutual())){
					item.setFollowlevel(3);
				}else{//全部是关注，因为本身在一键关注列表里面
					item.setFollowlevel(1);
				}
			}
		}
		return model;
	}

}
