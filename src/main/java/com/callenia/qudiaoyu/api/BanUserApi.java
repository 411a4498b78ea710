/*
 * Configures a BasePostApi request whose command selects version 4 of the memberban module.
 */
package com.callenia.qudiaoyu.api;

/**
 * 将注册用户设置为黑名单用户
 * 
 */
public class BanUserApi extends BasePostApi {

	public BanUserApi(boolean isCacheable) {
		super(isCacheable);
		mCommand = "version=4&module=memberban";
	}

}
