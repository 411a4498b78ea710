/*
 * Supplies only the editdesc collection command over BasePostApi's request handling.
 */
package com.callenia.qudiaoyu.api;

public class EditTopicInducApi extends BasePostApi {

	public EditTopicInducApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=collection&action=edit&op=editdesc";
	}
}
