/*
 * Read-only record of a featured user: id, name, avatar, verify5 and gender. It also holds
 * followed, which is kept as a String rather than a boolean, so any check on it compares text.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class TopicStarsItem implements Serializable {

	private static final long serialVersionUID = -2391255910322615627L;

	private String uid;

	private String username;

	private String avatar;

	private String verify5;

	private String gender;

	private String followed;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getVerify5() {
		return verify5;
	}

	public String getGender() {
		return gender;
	}

	public String getFollowed() {
		return followed;
	}
}
