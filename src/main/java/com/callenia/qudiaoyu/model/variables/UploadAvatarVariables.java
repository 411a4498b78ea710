/*
 * Extends BaseVariables with a single uploadavatar string, which starts null until setUploadavatar
 * assigns it.
 */
package com.callenia.qudiaoyu.model.variables;

public class UploadAvatarVariables extends BaseVariables {

	private static final long serialVersionUID = -7216719809044049919L;
	
	private String uploadavatar;

	public String getUploadavatar() {
		return uploadavatar;
	}
	public void setUploadavatar(String uploadavatar) {
		this.uploadavatar = uploadavatar;
	}
}
