/*
 * Asks for only new followers (new=1) through the FansListApi machinery. The overrides make the
 * parameter check report false and both cache hooks read and write nothing.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.qudiaoyu.model.FollowListModel;

import java.util.HashMap;

public class NewFansApi extends FansListApi {
	public final static String KEY_TIMELINE ="dateline";
	public NewFansApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=followlist&do=follower&new=1";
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
}
