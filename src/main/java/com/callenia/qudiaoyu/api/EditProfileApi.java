/*
 * Supplies only the profilecp command on top of BasePostApi's request handling.
 */
package com.callenia.qudiaoyu.api;

//编辑个人资料
public class EditProfileApi extends BasePostApi{

	public EditProfileApi(boolean cacheable) {
		super(cacheable);
		mCommand = "version=4&module=profilecp";
	}
}
