/*
 * Sends the collection edit command with op=updatebanner through the BasePostApi flow.
 */
package com.callenia.qudiaoyu.api;

/**
 * 设置话题背景
 *
 */
public class UploadBannerApi extends BasePostApi{

	public UploadBannerApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=collection&action=edit&op=updatebanner";
	}

}
