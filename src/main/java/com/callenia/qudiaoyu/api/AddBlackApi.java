/*
 * Configures a BasePostApi request whose command selects version 4 of the friendaddblack module.
 */
package com.callenia.qudiaoyu.api;

/**
 * 添加黑名单
 * 
 */
public class AddBlackApi extends BasePostApi {

	public AddBlackApi(boolean isCacheable) {
		super(isCacheable);
		mCommand = "version=4&module=friendaddblack";
	}

}
