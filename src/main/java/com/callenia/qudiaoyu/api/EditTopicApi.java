/*
 * Supplies only the collection edit command; everything else comes from BasePostApi.
 */
package com.callenia.qudiaoyu.api;

public class EditTopicApi extends BasePostApi {

	public EditTopicApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=collection&action=edit&op=edit";
	}
}
