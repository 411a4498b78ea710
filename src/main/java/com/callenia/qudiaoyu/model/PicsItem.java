/*
 * Read-only pair of picture URLs. Having no setters, nothing in this class changes them after the
 * object is built, and each is null when absent.
 */
package com.callenia.qudiaoyu.model;

import java.io.Serializable;

/**
 * One picture: the full-size and the thumbnail URL.
 */
public class PicsItem implements Serializable {

	private static final long serialVersionUID = 7263517093824410436L;

	private String big;

	private String small;

	public String getBig() {
		return big;
	}

	public String getSmall() {
		return small;
	}
}
