/*
 * Saves push settings through the BasePostApi flow with the bdpush setini command.
 */
package com.callenia.qudiaoyu.api;

public class PushSettingApi extends BasePostApi{

	public PushSettingApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=bdpush&op=setini";
	}

}
