/*
 * Submits a registration through the BasePostApi flow with the version 1 command.
 */
package com.callenia.qudiaoyu.api;

public class RegisterApi extends BasePostApi{

	public RegisterApi(boolean cache) {
		super(cache);
		mCommand = "version=1&module=register";
	}

}
