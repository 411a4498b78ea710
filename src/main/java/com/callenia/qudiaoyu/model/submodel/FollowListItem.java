/*
 * Read-only follow record plus one int kept by the client, followlevel, which is the only field
 * with a setter. Flags such as mutual stay Strings exactly as received.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A follow relation: uid/username follows followuid/fusername.
 */
public class FollowListItem implements Serializable {

	private static final long serialVersionUID = 1739443552384596695L;

	private String uid;

	private String username;

	private String followuid;

	private String fusername;

	private String avatar;

	private String bkname;

	private String gender;

	private String mutual;

	private String sightml;

	private String verify5;

	/** Set by the client: bit 0 = followed by me, bit 1 = follows me. */
	private int followlevel;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getFollowuid() {
		return followuid;
	}

	public String getFusername() {
		return fusername;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBkname() {
		return bkname;
	}

	public String getGender() {
		return gender;
	}

	public String getMutual() {
		return mutual;
	}

	public String getSightml() {
		return sightml;
	}

	public String getVerify5() {
		return verify5;
	}

	public int getFollowlevel() {
		return followlevel;
	}

	/**
	 * Example: 3 means both followed by me and following me, 1 means only followed by me, 2 means
	 * only following me, and 0 means neither. Test the bits with followlevel & 1 and followlevel &
	 * 2.
	 */
	public void setFollowlevel(int followlevel) {
		this.followlevel = followlevel;
	}
}
