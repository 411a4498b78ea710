/*
 * Mutable user profile with setters for most editable fields. Counters such as feeds, following
 * and follower, and the followed flag, are read-only Strings. It nests the last feed as a
 * LastfeedItem, which must be Serializable for a profile holding one to serialize.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A user profile (profile Variables.space); birth fields are 0 when unknown.
 */
public class SpaceItem implements Serializable {

	private static final long serialVersionUID = 9077926645179537627L;

	private String uid;

	private String username;

	private String avatar;

	private String verify5;

	private String realname;

	private String gender;

	/**
	 * Starts as an empty string rather than null, so getMobile() returns non-null until
	 * setMobile(null) is called.
	 */
	private String mobile = "";

	private String field1;

	private String field2;

	private String field3;

	/**
	 * Has a getter but, unlike field1 to field3, no setter.
	 */
	private String field4;

	private String bio;

	private String sightml;

	private String feeds;

	/**
	 * Counts are kept as Strings; parse them before doing arithmetic.
	 */
	private String following;

	private String follower;

	private String followed;

	/**
	 * Ints, so an unset part reads as 0. A full date needs all three parts non-zero, for example
	 * 1990, 5, 12.
	 */
	private int birthyear;

	private int birthmonth;

	private int birthday;

	private LastfeedItem lastfeed;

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

	public String getVerify5() {
		return verify5;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Stores any value, null included, in place of the initial empty string.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getFeeds() {
		return feeds;
	}

	public String getFollowing() {
		return following;
	}

	public String getFollower() {
		return follower;
	}

	public String getFollowed() {
		return followed;
	}

	public int getBirthyear() {
		return birthyear;
	}

	public void setBirthyear(int birthyear) {
		this.birthyear = birthyear;
	}

	public int getBirthmonth() {
		return birthmonth;
	}

	public void setBirthmonth(int birthmonth) {
		this.birthmonth = birthmonth;
	}

	public int getBirthday() {
		return birthday;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public LastfeedItem getLastfeed() {
		return lastfeed;
	}
}
