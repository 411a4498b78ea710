/*
 * A serializable bean for one topic record in which every scalar attribute is held as a String,
 * including counts, rates and times, along with two lists of strings. Each getter and setter pair
 * stores and returns its value as given, with no parsing, validation or defaults, so every field
 * is null until it is set. Number-like values such as follownum, threadnum, commentnum, views and
 * ratenum stay as text. Callers must parse them and handle null or non-numeric content themselves.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class FindFirstTopic implements Serializable {
	
	/**
	 * The explicit id keeps serialized forms readable across compatible field changes, and
	 * changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -6773574803039151794L;

	private String ctid;

	private String uid;

	private String username;

	private String name;

	/**
	 * Kept as text like every time value here, and the class never converts it to or from the
	 * db-prefixed fields.
	 */
	private String dateline;

	/**
	 * This count and threadnum, commentnum, views and displaynum are strings, so Integer.parseInt
	 * on a null or empty value throws and they must be parsed defensively.
	 */
	private String follownum;

	private String threadnum;

	private String commentnum;

	private String desc;
	
	private String shortdesc;
	
	/**
	 * The list is stored by reference, so changes made through the list returned by the getter
	 * show up in this object as well.
	 */
	private ArrayList<String> arraykeyword;
	
	/**
	 * This list is kept separately from arraykeyword, and nothing here keeps the two lists the
	 * same length or order.
	 */
	private ArrayList<String> urlkeyword;

	private String lastupdate;

	private String rate;

	private String ratenum;

	private String lastpost;

	private String lastsubject;

	private String lastposttime;

	private String lastposter;

	private String lastvisit;

	/**
	 * A single keyword string kept apart from the two keyword lists, and the class never builds
	 * one from the others.
	 */
	private String keyword;

	private String logo;

	private String banner;
	
	private String views;
	
	private String updated;
	
	private String tflastvisit;
	
	/**
	 * dblastupdate, dbdateline and dblastposttime sit beside lastupdate, dateline and
	 * lastposttime, and each one is set on its own and never derived from its partner.
	 */
	private String dblastupdate;
	
	private String dbdateline;
	
	private String dblastposttime;
	
	/**
	 * avgrate, star, rate and ratenum are separate strings, and the class computes no link between
	 * them.
	 */
	private String avgrate;
	
	private String star;
	
	/**
	 * Stored and returned unchanged, so any escaping or rendering of its content is up to the
	 * caller.
	 */
	private String lastposterhtml;
	
	private String displaynum;

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFollownum() {
		return follownum;
	}

	public void setFollownum(String follownum) {
		this.follownum = follownum;
	}

	public String getThreadnum() {
		return threadnum;
	}

	public void setThreadnum(String threadnum) {
		this.threadnum = threadnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRatenum() {
		return ratenum;
	}

	public void setRatenum(String ratenum) {
		this.ratenum = ratenum;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getLastsubject() {
		return lastsubject;
	}

	public void setLastsubject(String lastsubject) {
		this.lastsubject = lastsubject;
	}

	public String getLastposttime() {
		return lastposttime;
	}

	public void setLastposttime(String lastposttime) {
		this.lastposttime = lastposttime;
	}

	public String getLastposter() {
		return lastposter;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public String getLastvisit() {
		return lastvisit;
	}

	public void setLastvisit(String lastvisit) {
		this.lastvisit = lastvisit;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getTflastvisit() {
		return tflastvisit;
	}

	public void setTflastvisit(String tflastvisit) {
		this.tflastvisit = tflastvisit;
	}

	public String getDblastupdate() {
		return dblastupdate;
	}

	public void setDblastupdate(String dblastupdate) {
		this.dblastupdate = dblastupdate;
	}

	public String getDbdateline() {
		return dbdateline;
	}

	public void setDbdateline(String dbdateline) {
		this.dbdateline = dbdateline;
	}

	public String getDblastposttime() {
		return dblastposttime;
	}

	public void setDblastposttime(String dblastposttime) {
		this.dblastposttime = dblastposttime;
	}

	public String getAvgrate() {
		return avgrate;
	}

	public void setAvgrate(String avgrate) {
		this.avgrate = avgrate;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getLastposterhtml() {
		return lastposterhtml;
	}

	public void setLastposterhtml(String lastposterhtml) {
		this.lastposterhtml = lastposterhtml;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	/**
	 * Returns the live list, not a copy, and returns null if the list was never set.
	 */
	public ArrayList<String> getArraykeyword() {
		return arraykeyword;
	}

	public void setArraykeyword(ArrayList<String> arraykeyword) {
		this.arraykeyword = arraykeyword;
	}

	/**
	 * Returns the live list as stored, and returns null if the list was never set.
	 */
	public ArrayList<String> getUrlkeyword() {
		return urlkeyword;
	}

	public void setUrlkeyword(ArrayList<String> urlkeyword) {
		this.urlkeyword = urlkeyword;
	}

	public String getDisplaynum() {
		return displaynum;
	}

	public void setDisplaynum(String displaynum) {
		this.displaynum = displaynum;
	}

}
