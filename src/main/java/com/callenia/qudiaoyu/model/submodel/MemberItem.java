/*
 * A serializable bean of member details in which every field starts non-null. uid and username
 * start as their own names in text, avatar starts as a fixed image URL, dateline as 0, verify5 and
 * sightml as empty strings, and gender as "0". The getters return fields directly, and both
 * setdateline and setDateline write the same long dateline.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class MemberItem implements Serializable {

	private static final long serialVersionUID = 1137403608187700018L;

	/**
	 * The default is the literal text "uid", and username likewise defaults to "username", so an
	 * unset member shows these words instead of null.
	 */
	private String uid = "uid";

	private String username = "username";

	/**
	 * Defaults to a fixed placeholder image URL, so a member whose avatar was never set still
	 * yields a usable URL.
	 */
	private String avatar = "http://api.forum.example/uc_server/images/noavatar_small.gif";

	private long dateline = 0;

	private String verify5 = "";

	private String sightml = "";
	
	/**
	 * Gender is held as a string with the default "0", and the setter accepts any text without
	 * checking it.
	 */
	private String gender = "0";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getDateline() {
		return dateline;
	}

	/**
	 * This writes the same field as setDateline, so calling either one gives an identical result.
	 */
	public void setdateline(long dateline) {
		this.dateline = dateline;
	}

	public String getVerify5() {
		return verify5;
	}

	public void setVerify5(String verify5) {
		this.verify5 = verify5;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

}
