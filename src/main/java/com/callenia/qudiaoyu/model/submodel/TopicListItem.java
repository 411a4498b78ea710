/*
 * Describes a topic as it appears in a list, as a plain serializable bean whose private fields are
 * each read and written through one getter and setter with no logic in between. It repeats most of
 * Topic's fields under the same names and adds more of its own, among them a second description, a
 * rating value and a display count, while it lacks the follow status that Topic has. Nothing
 * converts between the two classes here, so a field added to one must be added to the other by
 * hand where both need it. Every value is a string that starts as null, counts and times included.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mutable and without synchronization; share an instance across threads only with outside locking.
 */
public class TopicListItem implements Serializable {

    /**
     * Negative values are valid for serialVersionUID; what matters is that it stays fixed, since
     * any change makes older serialized TopicListItem data unreadable.
     */
    private static final long serialVersionUID = -6583271675464459999L;

    private String ctid;
    private String uid;
    private String username;
    private String name;
    private String dateline;
    /**
     * Like every count here, held as a string and never parsed by this class, so null or
     * non-numeric text passes through.
     */
    private String follownum;
    private String threadnum;
    private String commentnum;
    private String desc;
    private String lastupdate;
    private String rate;
    private String ratenum;
    private String lastpost;
    private String lastsubject;
    private String lastposttime;
    private String lastposter;
    private String lastvisit;
    private String keyword;
    private String logo;
    private String banner;
    private String views;
    /**
     * From here on are the fields that Topic does not have; none of them is derived from the
     * fields above, so each stays null unless set directly.
     */
    private String updated;
    private String tflastvisit;
    /**
     * avgrate and rate are independent strings; setting one never updates the other.
     */
    private String avgrate;
    private String star;
    /**
     * Stored exactly as given, with no escaping or stripping of markup, and returned unchanged by
     * its getter.
     */
    private String lastposterhtml;
    private String shortdesc;
    /**
     * Both keyword lists are kept by reference: the setter does not copy and the getter returns
     * the same instance, so edits through either side affect the stored list.
     */
    private ArrayList<String> arraykeyword;
    private ArrayList<String> urlkeyword;
    /**
     * Kept separate from views and the other counts; nothing here links their values.
     */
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

    public String getDisplaynum() {
        return displaynum;
    }

    public void setDisplaynum(String displaynum) {
        this.displaynum = displaynum;
    }
}
