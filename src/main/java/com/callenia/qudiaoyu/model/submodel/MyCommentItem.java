/*
 * A serializable bean for one comment entry that combines display fields with record identifiers.
 * The first group pairs the reply side (authorUser, contentUser, subjectUser, avatar) with the
 * side being replied to (authorMine, messageMine, dateMine), following the notes on those fields.
 * The second group holds tid, pid, authorid, dbdateline, first, position, uavatar and authorids,
 * all as strings. Accessors store and return values unchanged, so only adImageUrl and yuboType
 * have defaults and every other field starts null.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论model
 * 
 */
public class MyCommentItem implements Serializable {

    private static final long serialVersionUID = -7880167381600522437L;

    private String authorUser; // 回复人
    private String authorMine; // 被回复人
    private String contentUser; // 回复内容
    private String subjectUser;
    private String messageMine; // 评论的内容
    /**
     * dateMine is a string with no format enforced, so it is shown or parsed exactly as it was
     * set.
     */
    private String dateMine;
    private String avatar;// 头像
    /**
     * Starts empty rather than null, so reading it needs no null check unless the setter is passed
     * null.
     */
    private String adImageUrl = "";
    /**
     * This is null until setPics is called, and the list is shared by reference with whoever set
     * it or reads it through the getter.
     */
    private ArrayList<PicsItem> pics;
    /**
     * An int with a default of 0, and the setter accepts any int, so the class places no range on
     * it.
     */
    private int yuboType = 0;
    /**
     * A plain string with no default, unlike the empty-string verify5 default in MemberItem, so it
     * reads null until it is set.
     */
    private String verify5;

    /**
     * The identifiers and counters from here on are kept as strings, so first and position need
     * parsing before any numeric comparison or sort, and parsing null throws.
     */
    private String tid;
    private String pid;
    private String authorid;
    private String dbdateline;
    private String first;
    private String position;
    /**
     * uavatar is a second avatar string stored apart from avatar, and nothing here copies one into
     * the other or chooses between them.
     */
    private String uavatar;
    /**
     * Held as one string, and this class does no splitting or parsing of its content.
     */
    private String authorids;

    public String getAuthorUser() {
        return authorUser;
    }

    public void setAuthorUser(String authorUser) {
        this.authorUser = authorUser;
    }

    public String getAuthorMine() {
        return authorMine;
    }

    public void setAuthorMine(String authorMine) {
        this.authorMine = authorMine;
    }

    public String getContentUser() {
        return contentUser;
    }

    public void setContentUser(String contentUser) {
        this.contentUser = contentUser;
    }

    public String getSubjectUser() {
        return subjectUser;
    }

    public void setSubjectUser(String subjectUser) {
        this.subjectUser = subjectUser;
    }

    public String getMessageMine() {
        return messageMine;
    }

    public void setMessageMine(String messageMine) {
        this.messageMine = messageMine;
    }

    public String getDateMine() {
        return dateMine;
    }

    public void setDateMine(String dateMine) {
        this.dateMine = dateMine;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<PicsItem> getPics() {
        return pics;
    }

    public void setPics(ArrayList<PicsItem> pics) {
        this.pics = pics;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public int getYuboType() {
        return yuboType;
    }

    public void setYuboType(int yuboType) {
        this.yuboType = yuboType;
    }

    public String getVerify5() {
        return verify5;
    }

    public void setVerify5(String verify5) {
        this.verify5 = verify5;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getDbdateline() {
        return dbdateline;
    }

    public void setDbdateline(String dbdateline) {
        this.dbdateline = dbdateline;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUavatar() {
        return uavatar;
    }

    public void setUavatar(String uavatar) {
        this.uavatar = uavatar;
    }

    public String getAuthorids() {
        return authorids;
    }

    public void setAuthorids(String authorids) {
        this.authorids = authorids;
    }
}
