/*
 * Fetches the follower list and parses it into a FollowListModel. It updates global state: the
 * form hash always, and a notice through ApiGlobal.sendNotice when the reply has one. Each
 * returned item then gets a follow level derived from its mutual flag, so the list is tagged
 * before the model goes back to the caller.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.FollowListModel;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;
import com.callenia.qudiaoyu.model.submodel.NoticeModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

//粉丝列表
public class FansListApi extends BaseApi<FollowListModel> {

	public FansListApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=followlist&do=follower";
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
		NoticeModel notice = model.getVariables().getNotice();
		if (notice!=null) {
			ApiGlobal.sendNotice(notice);
		}
		ArrayList<FollowListItem> followListItem = model.getVariables().getData();

		// A null data array is left as null rather than replaced.
		if (followListItem!=null) {
			for (int i = 0; i < followListItem.size(); i++) {
				FollowListItem item = followListItem.get(i);
				// Level 3 marks a mutual follow ("1"). Any other value, including null, gives
				// level 2; for example, mutual "0" yields 2.
				if("1".equals(item.getMutual())){
					item.setFollowlevel(3);
				}else{//全部是粉丝新增加的人
					item.setFollowlevel(2);
				}
			}
		}

		return model;
	}

}
