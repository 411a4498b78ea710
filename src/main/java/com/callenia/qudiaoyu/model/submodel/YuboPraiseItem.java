/*
 * Flattens one praise into a single row: the praiser's identity, the praise time and a full copy
 * of the praised thread's columns sit side by side in one object. Every value is a String exactly
 * as received, with no parsing or validation, so numbers such as views or replies must be
 * converted by the reader. The object is filled field by field through setters, and nothing
 * enforces that all of them are set, so any getter may return null.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the praise lists, built from YuboInfo, YuboTid and YuboUid.
 */
public class YuboPraiseItem implements Serializable {

	private static final long serialVersionUID = 4003377155545844410L;

	/**
	 * Id of the praised thread, the same value that YuboInfo carries as tid.
	 */
	private String tid;

	/**
	 * uid, username, avatar and verify5 have the shape YuboUid gives the same four values.
	 */
	private String uid;

	private String username;

	private String avatar;

	private String verify5;

	/**
	 * Kept apart from dateline below: the two fields are set independently, and neither setter
	 * updates the other.
	 */
	private String datelines;

	private String usernames;

	/**
	 * From here down to content, the fields mirror YuboTid one for one, with the same names and
	 * String types. Every YuboTid getter has a same-named setter here, so copying a thread across
	 * is a getter-to-setter transfer per field.
	 */
	private String posttableid;

	private String typeid;

	private String sortid;

	private String readperm;

	private String price;

	private String author;

	private String authorid;

	private String subject;

	/**
	 * The thread's dateline is kept as text here, while YuboListItem holds its dateline as a long,
	 * so moving it there requires Long parsing, which throws on null or non-digit text.
	 */
	private String dateline;

	private String lastpost;

	private String lastposter;

	private String views;

	/**
	 * replies and recommend_add are Strings here but ints in YuboListItem. Integer parsing is
	 * needed to move them across, and it throws on null or non-digit text.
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

	/**
	 * Nothing in this class assigns pics, so an item built through the setters returns null from
	 * getPics, and callers must handle that null.
	 */
	private ArrayList<PicsItem> pics;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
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

	public String getDatelines() {
		return datelines;
	}

	public void setDatelines(String datelines) {
		this.datelines = datelines;
	}

	public void setUsernames(String usernames) {
		this.usernames = usernames;
	}

	public void setPosttableid(String posttableid) {
		this.posttableid = posttableid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public void setReadperm(String readperm) {
		this.readperm = readperm;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setModerated(String moderated) {
		this.moderated = moderated;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public void setStickreply(String stickreply) {
		this.stickreply = stickreply;
	}

	public void setRecommends(String recommends) {
		this.recommends = recommends;
	}

	public void setRecommend_add(String recommend_add) {
		this.recommend_add = recommend_add;
	}

	public void setRecommend_sub(String recommend_sub) {
		this.recommend_sub = recommend_sub;
	}

	public void setHeats(String heats) {
		this.heats = heats;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}

	public void setFavtimes(String favtimes) {
		this.favtimes = favtimes;
	}

	public void setSharetimes(String sharetimes) {
		this.sharetimes = sharetimes;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPushedaid(String pushedaid) {
		this.pushedaid = pushedaid;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setReplycredit(String replycredit) {
		this.replycredit = replycredit;
	}

	public void setRelatebytag(String relatebytag) {
		this.relatebytag = relatebytag;
	}

	public void setMaxposition(String maxposition) {
		this.maxposition = maxposition;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<PicsItem> getPics() {
		return pics;
	}
}
