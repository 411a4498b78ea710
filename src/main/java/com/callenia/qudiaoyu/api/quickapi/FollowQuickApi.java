/*
 * Lazily created singleton that follows or unfollows users and topics. Each of the four operations
 * has its own Api object, fetched from ApiFactory on first use and reused afterwards. User
 * requests send fuid with the formhash under the key hash, and topic requests send ctid with the
 * formhash under the key formhash. All parameters go through the single-map asyncRequest. Each
 * listener overload shows a toast right after starting its request, so the one-argument versions
 * show it too.
 */
package com.callenia.qudiaoyu.api.quickapi;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FollowTopicApi;
import com.callenia.qudiaoyu.api.FollowUserApi;
import com.callenia.qudiaoyu.api.UnFollowTopicApi;
import com.callenia.qudiaoyu.api.UnFollowUserApi;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

/**
 * 关注 QuickApi
 */
public class FollowQuickApi {

	private static FollowQuickApi instance = null;
	FollowTopicApi mFollowTopicApi;
	FollowUserApi mFollowUserApi;
	UnFollowTopicApi mUnFollowTopicApi;
	UnFollowUserApi mUnFollowUserApi;

	private FollowQuickApi() {

	}

	/**
	 * The instance is created on the first call inside a class lock, and every later call returns
	 * that same object.
	 */
	public static FollowQuickApi getInstance() {
		if (instance == null) {
			synchronized (FollowQuickApi.class) {
				if (instance == null) {
					instance = new FollowQuickApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 关注用户
	 * 
	 * @param uid
	 *            除了自己的其他用户id
	 * */
	public void followUser(String uid) {
		followUser(uid, null);
	}

	/**
	 * 关注用户
	 * 
	 * @param uid
	 *            除了自己的其他用户id
	 * @param listener
	 *            网络加载监听器
	 * */
	public void followUser(String uid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("fuid", uid);
		// User follow requests expect the formhash under the key hash, not formhash.
		params.put("hash", ApiGlobal.FORM_HASH);
		if (mFollowUserApi == null) {
			mFollowUserApi = ApiFactory.getInstance().getFollowUserApi();
		}
		// Unlike BlackListQuickApi, no get and post split is made; the one map is handed to
		// asyncRequest.
		mFollowUserApi.asyncRequest(params, listener);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "关注");
		}
	}

	/**
	 * 取消关注用户
	 * 
	 * @param uid
	 *            除了自己的其他用户id
	 * */
	public void unFollowUser(String uid) {
		unFollowUser(uid, null);
	}

	/**
	 * 取消关注用户
	 * 
	 * @param uid
	 *            除了自己的其他用户id
	 * @param listener
	 *            网络加载监听器
	 * */
	public void unFollowUser(String uid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("fuid", uid);
		// The unfollow request sends the same keys as follow; only the Api object that receives
		// them differs.
		params.put("hash", ApiGlobal.FORM_HASH);
		if (mUnFollowUserApi == null) {
			mUnFollowUserApi = ApiFactory.getInstance().getUnFollowUserApi();
		}
		mUnFollowUserApi.asyncRequest(params, listener);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "取消关注");
		}
	}

	/**
	 * 关注鱼播
	 * 
	 * @param ctid
	 *            鱼播id
	 * */
	public void followTopic(String ctid) {
		followTopic(ctid, null);
	}

	/**
	 * 关注鱼播
	 * 
	 * @param ctid
	 *            鱼播id
	 * @param listener
	 *            网络加载监听器
	 * */
	public void followTopic(String ctid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("ctid", ctid);
		// Topic requests send the formhash under the key formhash, which differs from the user
		// requests above.
		params.put("formhash", ApiGlobal.FORM_HASH);
		if (mFollowTopicApi == null) {
			mFollowTopicApi = ApiFactory.getInstance().getFollowTopicApi();
		}
		mFollowTopicApi.asyncRequest(params, listener);
		{
			Tools.showToast(QuDiaoYu.getInstance(), "关注");
		}
	}

	/**
	 * 取消关注鱼播
	 * 
	 * @param ctid
	 *            鱼播id
	 * */
	public void unFollowTopic(String ctid) {
		unFollowTopic(ctid, null);
	}

	/**
	 * 取消关注鱼播
	 * 
	 * @param ctid
	 *            鱼播id
	 * @param listener
	 *            网络加载监听器
	 * */
	public void unFollowTopic(String ctid, AsyncListener<BasePostModel> listener) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("ctid", ctid);
		params.put("formhash", ApiGlobal.FORM_HASH);
		if (mUnFollowTopicApi == null) {
			mUnFollowTopicApi = ApiFactory.getInstance().getUnFollowTopicApi();
		}
		mUnFollowTopicApi.asyncRequest(params, listener);
		{
			// The toast shows right after the request starts, whatever its result.
			Tools.showToast(QuDiaoYu.getInstance(), "取消关注");
		}
	}
}
