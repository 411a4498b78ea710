package com.callenia.qudiaoyu.api;

public class UnFollowTopicApi extends BasePostApi{

	public UnFollowTopicApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=collection&action=follow&op=unfo";
	}

}
