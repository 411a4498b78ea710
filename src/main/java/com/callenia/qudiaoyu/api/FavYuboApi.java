/*
 * Supplies only the favourite-thread command; all request handling comes from BasePostApi.
 */
package com.callenia.qudiaoyu.api;

// 收藏钓博
public class FavYuboApi extends BasePostApi {

	public FavYuboApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=1&module=favthread&favoritesubmit=true";
	}

}
