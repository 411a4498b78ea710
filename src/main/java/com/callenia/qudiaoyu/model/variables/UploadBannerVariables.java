/*
 * Extends BaseVariables with a single uploadbanner string, which starts null until setUploadbanner
 * assigns it.
 */
package com.callenia.qudiaoyu.model.variables;

public class UploadBannerVariables extends BaseVariables {
	private static final long serialVersionUID = -7216719809044049919L;
	private String uploadbanner;

	public String getUploadbanner() {
		return uploadbanner;
	}
	public void setUploadbanner(String uploadbanner) {
		this.uploadbanner = uploadbanner;
	}
}
