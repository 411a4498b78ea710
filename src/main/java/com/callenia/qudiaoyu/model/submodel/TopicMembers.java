/*
 * Mutable topic record in which every field has a getter and a setter, so code can fill it field
 * by field as well as receive it whole. Times, counts, rate, follow status and ids are all text.
 * The keyword exists both as one String and as two lists, and nothing here keeps them in step.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This has the same field set and accessors as Topic, but it is a separate type with its own
 * serialization identity. A serialized Topic cannot be read back as a TopicMembers, or the other
 * way round, because the class names differ. Changes made to one class are not carried over to the
 * other.
 */
public class TopicMembers implements Serializable {

    /**
     * This is pinned so adding fields keeps older serialized instances readable. A new value
     * causes InvalidClassException when reading them.
     */
    private static final long serialVersionUID = -51532364731993790L;

    /**
     * Every field is a String, counts included, and starts as null until its setter runs. No
     * validation happens here.
     */
    private String ctid;
    private String uid;
    private String username;
    private String name;
    /**
     * Times such as dateline, lastupdate, lastposttime and lastvisit are text, so comparing them
     * needs a parse first. Plain string order matches numeric order only when the lengths match;
     * for example, "9" sorts after "10".
     */
    private String dateline;
    /**
     * Parse counts with Integer.parseInt before doing arithmetic. It throws NumberFormatException
     * on null, empty or non-numeric text.
     */
    private String follownum;
    private String threadnum;
    private String commentnum;
    private String desc;
    private String lastupdate;
    /**
     * rate and ratenum are separate Strings, and nothing here ties one to the other.
     */
    private String rate;
    private String ratenum;
    private String lastpost;
    private String lastsubject;
    private String lastposttime;
    private String lastposter;
    private String lastvisit;
    /**
     * Setting keyword does not change arraykeyword or urlkeyword, and setting either list does not
     * change keyword.
     */
    private String keyword;
    private String logo;
    private String banner;
    private String views;
    /**
     * The keyword lists are stored and returned as the same reference. Callers that mutate them
     * change this object's state too.
     */
    private ArrayList<String> arraykeyword;
    /**
     * Shares the caller's list in the same way arraykeyword does.
     */
    private ArrayList<String> urlkeyword;
    /**
     * Kept as received text; nothing here restricts its values.
     */
    private String followstatus;

    public String getCtid() {
        return ctid;
    }

    /**
     * Setters assign without checks, so a null or blank value replaces whatever was there before.
     */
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

    /**
     * Returns the stored list itself, or null if none was ever set.
     */
    public ArrayList<String> getArraykeyword() {
        return arraykeyword;
    }

    public void setArraykeyword(ArrayList<String> arraykeyword) {
        this.arraykeyword = arraykeyword;
    }

    public ArrayList<String> getUrlkeyword() {
        return urlkeyword;
    }

    public void setUrlkeyword(ArrayList<String> urlkeyword) {
        this.urlkeyword = urlkeyword;
    }

    public String getFollowstatus() {
        return followstatus;
    }

    public void setFollowstatus(String followstatus) {
        this.followstatus = followstatus;
    }
}
