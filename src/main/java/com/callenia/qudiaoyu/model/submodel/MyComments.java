/*
 * Read-only post record. Every field is a String, including dateline, position and first, so any
 * numeric or flag use needs parsing first.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * The post of an item in the mythread list; dateline is in seconds.
 */
public class MyComments implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

	private String pid;

	private String author;

	private String authorid;

	private String avatar;

	/**
	 * Seconds as text. For example, "60" parses to 60 and becomes 60000 ms.
	 */
	private String dateline;

	private String first;

	private String message;

	private String position;

	public String getPid() {
		return pid;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFirst() {
		return first;
	}

	public String getMessage() {
		return message;
	}

	public String getPosition() {
		return position;
	}
}
