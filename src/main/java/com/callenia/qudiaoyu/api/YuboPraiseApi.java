/*
 * Post request to the recommend module, used by PraiseQuickApi to praise by tid.
 */
package com.callenia.qudiaoyu.api;

public class YuboPraiseApi extends BasePostApi {

	public YuboPraiseApi(boolean isSaveCache) {
		super(isSaveCache);
		mCommand = "version=4&module=recommend";
	}

}
