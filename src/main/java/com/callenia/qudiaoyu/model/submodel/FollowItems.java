/*
 * A serializable bean that holds seven String attributes of one follow entry, each behind a plain
 * getter and setter. Nothing is given a default or parsed, so every field is null until it is set,
 * and time values stay as text. Its fields match FollowMembers exactly, but the two types are
 * unrelated, so one cannot be assigned or cast to the other.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class FollowItems implements Serializable {

	private static final long serialVersionUID = -8135056971549741069L;

	private String uid;

	private String username;

	private String ctid;

	/**
	 * dateline and lastvisit are strings here, unlike the long dateline in MemberItem, so any
	 * arithmetic on times needs a parse first.
	 */
	private String dateline;

	private String lastvisit;

	private String verify5;

	private String avatar;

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

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getLastvisit() {
		return lastvisit;
	}

	public void setLastvisit(String lastvisit) {
		this.lastvisit = lastvisit;
	}

	public String getVerify5() {
		return verify5;
	}

	public void setVerify5(String verify5) {
		this.verify5 = verify5;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
