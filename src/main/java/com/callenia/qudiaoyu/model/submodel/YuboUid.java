/*
 * Read-only user identity made of uid, display name, avatar and verify5. No code in this class
 * assigns them, so each getter can return null.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class YuboUid implements Serializable {

	private static final long serialVersionUID = -1730142987879398416L;

	private String uid;

	private String username;

	private String avatar;

	private String verify5;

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
}
