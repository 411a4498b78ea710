/*
 * Carries only the follow-user command string over BasePostApi's request handling.
 */
package com.callenia.qudiaoyu.api;

// 关注用户
public class FollowUserApi extends BasePostApi {

	public FollowUserApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=followadduser";
	}

}
