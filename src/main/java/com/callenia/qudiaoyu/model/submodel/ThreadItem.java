/*
 * Thread header data: author, subject, follow and favorite state, counts and the city. Only
 * avatar, verify5, subject and recommend_add have setters.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * The thread of viewthread; dateline is in seconds.
 */
public class ThreadItem implements Serializable {

	private static final long serialVersionUID = 3889521338961411446L;

	private String author;

	private String authorid;

	private String avatar;

	private String verify5;

	private String subject;

	private String favid;

	private String favorited;

	private String followed;

	private String recommend;

	/**
	 * In seconds. For example, 1000 becomes 1,000,000 ms for java.util.Date.
	 */
	private long dateline;

	private int replies;

	/**
	 * An int with a setter, while recommend is a read-only String.
	 */
	private int recommend_add;

	/**
	 * CityItem is Serializable, so the nested city serializes along with the thread.
	 */
	private CityItem city;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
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

	public void setVerify5(String verify5) {
		this.verify5 = verify5;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFavid() {
		return favid;
	}

	public String getFavorited() {
		return favorited;
	}

	public String getFollowed() {
		return followed;
	}

	public String getRecommend() {
		return recommend;
	}

	public long getDateline() {
		return dateline;
	}

	public int getReplies() {
		return replies;
	}

	public int getRecommend_add() {
		return recommend_add;
	}

	public void setRecommend_add(int recommend_add) {
		this.recommend_add = recommend_add;
	}

	public CityItem getCity() {
		return city;
	}
}
