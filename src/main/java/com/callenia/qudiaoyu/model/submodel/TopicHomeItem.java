/*
 * Carries a topic as one item for a home-style list, using field names that all begin with topic_
 * and the same plain getter and setter pattern, where each accessor only reads or writes its own
 * field. Every value, including counts and identifiers, is a string that starts null until set,
 * and no method checks, parses or converts it. The accessors appear in a different order from the
 * fields, so search by name rather than position when adding one.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mutable and unsynchronized, like the other beans in this package.
 */
public class TopicHomeItem implements Serializable {

    /**
     * Stream version for Java serialization; altering it breaks reading of instances serialized
     * with the current value.
     */
    private static final long serialVersionUID = 8479631421866682463L;

    private String topic_ctid;
    private String topic_logo;
    private String topic_bg;
    private String topic_title;
    private String topic_author;
    /**
     * Counts are strings here too, so a missing count reads as null, and summing or sorting must
     * parse first.
     */
    private String topic_yubonum;
    private String topic_fansnum;
    private String topic_viewnum;
    /**
     * The only collection field; setTopic_pics keeps the caller's list instance and getTopic_pics
     * hands it back uncopied, so both sides share one list.
     */
    private ArrayList<String> topic_pics;
    private String topic_text;
    private String topic_dateline;
    private String topic_followstatus;
    /**
     * Two separate user id strings are kept; the class never compares them, so any check that they
     * match is up to callers.
     */
    private String topic_uid;
    private String topic_mine_uid;
    private String topic_addcollection;
    private String topic_banmember;

    public String getTopic_logo() {
        return topic_logo;
    }

    public void setTopic_logo(String topic_logo) {
        this.topic_logo = topic_logo;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_author() {
        return topic_author;
    }

    public void setTopic_author(String topic_author) {
        this.topic_author = topic_author;
    }

    public String getTopic_yubonum() {
        return topic_yubonum;
    }

    public void setTopic_yubonum(String topic_yubonum) {
        this.topic_yubonum = topic_yubonum;
    }

    public String getTopic_fansnum() {
        return topic_fansnum;
    }

    public void setTopic_fansnum(String topic_fansnum) {
        this.topic_fansnum = topic_fansnum;
    }

    public String getTopic_viewnum() {
        return topic_viewnum;
    }

    public void setTopic_viewnum(String topic_viewnum) {
        this.topic_viewnum = topic_viewnum;
    }

    public ArrayList<String> getTopic_pics() {
        return topic_pics;
    }

    public void setTopic_pics(ArrayList<String> topic_pics) {
        this.topic_pics = topic_pics;
    }

    public String getTopic_text() {
        return topic_text;
    }

    public void setTopic_text(String topic_text) {
        this.topic_text = topic_text;
    }

    public String getTopic_dateline() {
        return topic_dateline;
    }

    public void setTopic_dateline(String topic_dateline) {
        this.topic_dateline = topic_dateline;
    }

    public String getTopic_followstatus() {
        return topic_followstatus;
    }

    public void setTopic_followstatus(String topic_followstatus) {
        this.topic_followstatus = topic_followstatus;
    }

    public String getTopic_uid() {
        return topic_uid;
    }

    public void setTopic_uid(String topic_uid) {
        this.topic_uid = topic_uid;
    }

    public String getTopic_mine_uid() {
        return topic_mine_uid;
    }

    public void setTopic_mine_uid(String topic_mine_uid) {
        this.topic_mine_uid = topic_mine_uid;
    }

    public String getTopic_bg() {
        return topic_bg;
    }

    public void setTopic_bg(String topic_bg) {
        this.topic_bg = topic_bg;
    }

    public String getTopic_ctid() {
        return topic_ctid;
    }

    public void setTopic_ctid(String topic_ctid) {
        this.topic_ctid = topic_ctid;
    }

    public String getTopic_addcollection() {
        return topic_addcollection;
    }

    public void setTopic_addcollection(String topic_addcollection) {
        this.topic_addcollection = topic_addcollection;
    }

    public String getTopic_banmember() {
        return topic_banmember;
    }

    public void setTopic_banmember(String topic_banmember) {
        this.topic_banmember = topic_banmember;
    }
}
