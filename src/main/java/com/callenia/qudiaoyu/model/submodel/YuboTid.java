/*
 * Read-only carrier for the praised thread's columns. No constructor or setter assigns the fields,
 * so each getter returns whatever the incoming data put there, or null for a column it lacked. The
 * field list matches the thread part of YuboPraiseItem name for name, so each getter here has a
 * same-named setter there. Numeric-looking columns such as views, replies, dateline and
 * recommend_add are not parsed, so a malformed number causes no error until a caller converts it.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A praised thread as the praise list sends it; every value is a string.
 */
public class YuboTid implements Serializable {

	private static final long serialVersionUID = 3052300788000325047L;

	private String posttableid;

	private String typeid;

	private String sortid;

	private String readperm;

	private String price;

	private String author;

	private String authorid;

	private String subject;

	/**
	 * Text, not a number. Comparing two datelines as strings orders them correctly only when both
	 * have the same number of digits: "99" sorts after "100".
	 */
	private String dateline;

	private String lastpost;

	private String lastposter;

	private String views;

	/**
	 * Converting replies with Integer parsing throws a NumberFormatException on null or on text
	 * that isn't digits.
	 */
	private String replies;

	private String displayorder;

	private String highlight;

	private String digest;

	private String rate;

	private String special;

	private String attachment;

	private String moderated;

	private String closed;

	private String stickreply;

	private String recommends;

	/**
	 * recommends, recommend_add and recommend_sub are independent strings, and nothing here keeps
	 * them consistent with each other.
	 */
	private String recommend_add;

	private String recommend_sub;

	private String heats;

	private String status;

	private String isgroup;

	private String favtimes;

	private String sharetimes;

	private String stamp;

	private String icon;

	private String pushedaid;

	private String cover;

	private String replycredit;

	private String relatebytag;

	private String maxposition;

	private String bgcolor;

	private String comments;

	private String hidden;

	private String content;

	public String getPosttableid() {
		return posttableid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getSortid() {
		return sortid;
	}

	public String getReadperm() {
		return readperm;
	}

	public String getPrice() {
		return price;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getSubject() {
		return subject;
	}

	public String getDateline() {
		return dateline;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getLastposter() {
		return lastposter;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getHighlight() {
		return highlight;
	}

	public String getDigest() {
		return digest;
	}

	public String getRate() {
		return rate;
	}

	public String getSpecial() {
		return special;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getModerated() {
		return moderated;
	}

	public String getClosed() {
		return closed;
	}

	public String getStickreply() {
		return stickreply;
	}

	public String getRecommends() {
		return recommends;
	}

	public String getRecommend_add() {
		return recommend_add;
	}

	public String getRecommend_sub() {
		return recommend_sub;
	}

	public String getHeats() {
		return heats;
	}

	public String getStatus() {
		return status;
	}

	public String getIsgroup() {
		return isgroup;
	}

	public String getFavtimes() {
		return favtimes;
	}

	public String getSharetimes() {
		return sharetimes;
	}

	public String getStamp() {
		return stamp;
	}

	public String getIcon() {
		return icon;
	}

	public String getPushedaid() {
		return pushedaid;
	}

	public String getCover() {
		return cover;
	}

	public String getReplycredit() {
		return replycredit;
	}

	public String getRelatebytag() {
		return relatebytag;
	}

	public String getMaxposition() {
		return maxposition;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public String getComments() {
		return comments;
	}

	public String getHidden() {
		return hidden;
	}

	public String getContent() {
		return content;
	}
}
