/*
 * Binds a push registration through the BasePostApi flow with the bdpush bind command.
 */
package com.callenia.qudiaoyu.api;

public class PushSdkApi extends BasePostApi{

	public PushSdkApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=bdpush&op=bind";
	}

}
