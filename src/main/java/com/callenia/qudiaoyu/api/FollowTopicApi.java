/*
 * Supplies the collection follow command and inherits all request handling from BasePostApi.
 */
package com.callenia.qudiaoyu.api;

// 关注话题
public class FollowTopicApi extends BasePostApi {

	public FollowTopicApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=collection&action=follow&op=follow";
	}

}
