/*
 * Holds one feed row. Server values are read-only except for the ones that have setters: favid,
 * favorited, followed, recommend and recommend_add, which can change in place, and the identity
 * pair uid and username. yuboType stores a YuboType value as a plain int, so the enum and the
 * field are linked only through value(). Fields the data leaves out keep their defaults: null for
 * objects and 0 for the numbers.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A report of the feed lists; dateline is in seconds. yuboType and streamAdv are set by the client.
 */
public class YuboListItem implements Serializable {

	private static final long serialVersionUID = -9022796373018519420L;

	private String tid;

	private String uid;

	private String username;

	private String author;

	private String authorid;

	private String avatar;

	private String verify5;

	private String content;

	private String favid;

	private String favorited;

	private String followed;

	private String recommend;

	private String sticky;

	private long dateline;

	private int replies;

	/**
	 * An int, while the neighbouring flags are strings; a missing value reads as 0.
	 */
	private int recommend_add;

	private ArrayList<PicsItem> pics;

	private CityItem city;

	private StreamAdvItem streamAdv;

	/**
	 * Holds YuboType.value() of a type, not the enum itself. Left unset it is 0, which is the
	 * value of TYPE_NONE_IMAGE.
	 */
	private int yuboType;

	public String getTid() {
		return tid;
	}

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

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getVerify5() {
		return verify5;
	}

	public String getContent() {
		return content;
	}

	public String getFavid() {
		return favid;
	}

	public void setFavid(String favid) {
		this.favid = favid;
	}

	public String getFavorited() {
		return favorited;
	}

	public void setFavorited(String favorited) {
		this.favorited = favorited;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getSticky() {
		return sticky;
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

	public ArrayList<PicsItem> getPics() {
		return pics;
	}

	public CityItem getCity() {
		return city;
	}

	public StreamAdvItem getStreamAdv() {
		return streamAdv;
	}

	public void setStreamAdv(StreamAdvItem streamAdv) {
		this.streamAdv = streamAdv;
	}

	public int getYuboType() {
		return yuboType;
	}

	public void setYuboType(int yuboType) {
		this.yuboType = yuboType;
	}

	public enum YuboType {
		/**
		 * The three constants before TYPE_MAX_COUNT take 0, 1 and 2, and TYPE_MAX_COUNT is 3,
		 * their count.
		 */
		TYPE_NONE_IMAGE(0), TYPE_MULTI_IMAGE(1), TYPE_AD(2), TYPE_MAX_COUNT(3);

		private final int value;

		YuboType(int value) {
			this.value = value;
		}

		/**
		 * For every constant here value() equals ordinal(), but value() is the number that
		 * yuboType holds, so compare against it.
		 */
		public int value() {
			return value;
		}
	}
}
