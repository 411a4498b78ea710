/*
 * Adds only the logout command on top of BasePostApi's request handling.
 */
package com.callenia.qudiaoyu.api;

//退出登陆
public class LogoutApi extends BasePostApi{

	public LogoutApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=login&action=logout";
	}
}
