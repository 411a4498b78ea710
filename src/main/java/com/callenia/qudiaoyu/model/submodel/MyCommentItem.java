package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论model
 * 
 */
public class MyCommentItem implements Serializable {

    /**
     * Fixed so that previously serialized instances still read back; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = -7880167381600522437L;

    private String authorUser; // 回复人
    private String authorMine; // 被回复人
    private String contentUser; // 回复内容
    private String subjectUser;
    private String messageMine; // 评论的内容
    private String dataMine;
    private String avator;// 头像
    /**
     * Only adImageUrl and yuboType have defaults; every other field starts null.
     */
    private String adImageUrl = "";
    private ArrayList<PicsItem> pics;
    private int yuboType = 0;
    /**
     * The capital V means the setter can assign without "this."; renaming the parameter to Verify5
     * would make the assignment a no-op.
     */
    private String Verify5;

    /**
     * These ids and dbdateline are Strings, so sort or compare them only after parsing; as text
     * "10" comes before "9".
     */
    private String tid;
    private String pid;
    private String authorid;
    private String dbdateline;
    private String first;
    private String position;
    private String uavator;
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

    public String getDataMine() {
        return dataMine;
    }

    public void setDataMine(String dataMine) {
        this.dataMine = dataMine;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public ArrayList<PicsItem> getPics() {
        // Returns the stored list itself, not a copy.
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
        return Verify5;
    }

    public void setVerify5(String verify5) {
        Verify5 = verify5;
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

    public String getUavator() {
        return uavator;
    }

    public void setUavator(String uavator) {
        this.uavator = uavator;
    }

    public String getAuthorids() {
        return authorids;
    }

    public void setAuthorids(String authorids) {
        this.authorids = authorids;
    }
}
