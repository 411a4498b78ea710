/*
 * Pairs a Comments value under thread with a MyComments value under post, in two serializable
 * fields with plain accessors.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class CommentListItem implements Serializable {
	/**
	 * Both fields start null and are set separately, so either one can be present without the
	 * other.
	 */
	private static final long serialVersionUID = 8445407737812753L;
	private Comments thread;
	private MyComments post;

	public Comments getThread() {
		return thread;
	}

	public void setThread(Comments thread) {
		this.thread = thread;
	}

	public MyComments getPost() {
		return post;
	}

	public void setPost(MyComments post) {
		this.post = post;
	}

}
