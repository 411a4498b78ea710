/*
 * Lazily created singleton that adds users to the blacklist or removes them from it. Both
 * operations go through one AddBlackApi taken from ApiFactory on first use. Every request sends
 * ApiGlobal.FORM_HASH, so a formhash must already have been stored from an earlier response.
 * Adding sends the username together with a blacklistsubmit flag, and removing sends the uid with
 * subop set to delete, both to the same endpoint.
 */
package com.callenia.qudiaoyu.api.quickapi;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.api.AddBlackApi;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

/**
 * 黑名单 QuickApi
 */
public class BlackListQuickApi {

	private static BlackListQuickApi instance = null;
	AddBlackApi mAddBlackApi;

	private BlackListQuickApi() {

	}

	/**
	 * The instance is created on the first call inside a class lock, and every later call returns
	 * that same object.
	 */
	public static BlackListQuickApi getInstance() {
		if (instance == null) {
			synchronized (BlackListQuickApi.class) {
				if (instance == null) {
					instance = new BlackListQuickApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加黑名单
	 * 
	 * @param username
	 *            被加黑名单的用户名称
	 * */
	public void addBlackList(String username) {
		// Passing null for the listener sends the request without reporting its result.
		addBlackList(username, null);
	}

	/**
	 * 添加黑名单
	 * 
	 * @param username
	 *            被加黑名单的用户名称
	 * @param listener
	 *            网络加载监听器
	 * */
	public void addBlackList(String username,
			AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> postParams = new HashMap<>();
		postParams.put("username", username);
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		postParams.put("blacklistsubmit", "true");
		if (mAddBlackApi == null) {
			mAddBlackApi = ApiFactory.getInstance().getAddBlackApi();
		}
		// The get parameters are null, so every value travels in the post body.
		mAddBlackApi.asyncRequest(null, postParams, listener);
		{
			// The toast appears as soon as the request is started, before its outcome is known.
			Tools.showToast(QuDiaoYu.getInstance(), "加入黑名单");
		}
	}

	/**
	 * 从黑名单中删除
	 * 
	 * @param uid
	 *            被加黑名单的用户id
	 * */
	public void delBlackList(String uid) {
		delBlackList(uid, null);
	}

	/**
	 * 从黑名单中删除
	 * 
	 * @param uid
	 *            被加黑名单的用户id
	 * @param listener
	 *            网络加载监听器
	 * */
	public void delBlackList(String uid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> postParams = new HashMap<>();
		postParams.put("uid", uid);
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		postParams.put("subop", "delete");
		if (mAddBlackApi == null) {
			mAddBlackApi = ApiFactory.getInstance().getAddBlackApi();
		}
		// Removal reuses the same AddBlackApi instance as adding; only the post parameters tell
		// the two operations apart.
		mAddBlackApi.asyncRequest(null, postParams, listener);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "撤销黑名单");
		}
	}
}
