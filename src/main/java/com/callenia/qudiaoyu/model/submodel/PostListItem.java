/*
 * Mutable post record with setters for most fields, so code can build or edit posts as well as
 * read them. Images come as a list of strings, and attachments as a map from a String key to
 * AttachmentsItem. Both collections are stored by reference.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A post of a thread; dbdateline is in seconds, dateline is display text.
 */
public class PostListItem implements Serializable {

	private static final long serialVersionUID = -3692030070762553288L;

	private String pid;

	private String tid;

	private String first;

	private String author;

	private String authorid;

	private String avatar;

	private String verify5;

	private String message;

	/**
	 * Has a getter but no setter.
	 */
	private String quote;

	/**
	 * dateline, position and username have setters but no getters here.
	 */
	private String dateline;

	private String position;

	private String username;

	/**
	 * Seconds since the epoch. For example, 1000 becomes 1,000,000 ms for java.util.Date. Since
	 * the field is already a long, multiplying it by 1000 cannot overflow an int.
	 */
	private long dbdateline;

	private ArrayList<String> imagelist;

	/**
	 * A post with attachments serializes only if AttachmentsItem is Serializable; the HashMap
	 * itself is.
	 */
	private HashMap<String, AttachmentsItem> attachments;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getQuote() {
		return quote;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getDbdateline() {
		return dbdateline;
	}

	public void setDbdateline(long dbdateline) {
		this.dbdateline = dbdateline;
	}

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}

	public HashMap<String, AttachmentsItem> getAttachments() {
		return attachments;
	}

	public void setAttachments(HashMap<String, AttachmentsItem> attachments) {
		this.attachments = attachments;
	}
}
