/*
 * Supplies only the followdelfeed command; request handling comes from BasePostApi.
 */
package com.callenia.qudiaoyu.api;

public class DeleteYuboApi extends BasePostApi{

	public DeleteYuboApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=followdelfeed";
	}

}
