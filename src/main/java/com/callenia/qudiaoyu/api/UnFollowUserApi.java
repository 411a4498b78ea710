package com.callenia.qudiaoyu.api;

public class UnFollowUserApi extends BasePostApi{

	public UnFollowUserApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=followdeluser";
	}

}
