/*
 * Holder of unread counts, read-only apart from the defaults set here.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * Unread counts in Variables.notice; a count of -1 means the server did not send it.
 */
public class NoticeModel implements Serializable {

	private static final long serialVersionUID = -4453337964427351302L;

	/**
	 * Starts at 0 rather than -1, so a prompt count that is never filled reads as zero instead of
	 * as not sent.
	 */
	private int prompt = 0;

	private int quote = -1;

	private int recommend = -1;

	private int follower = -1;

	public int getPrompt() {
		return prompt;
	}

	public int getQuote() {
		return quote;
	}

	public int getRecommend() {
		return recommend;
	}

	public int getFollower() {
		return follower;
	}
}
