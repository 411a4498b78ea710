/*
 * Holds one YuboList record, the entity that YuboListDao handles in DaoSession. It has a Long key,
 * an Integer tid, a String uid, three Integer fields, a text payload and a Long dateline, each a
 * nullable wrapper with plain accessors. Nothing here validates or converts values.
 */
package com.callenia.qudiaoyu;

public class YuboList {

    /**
     * This is null until a key is assigned.
     */
    private Long id;
    private Integer tid;
    private String uid;
    private Integer follow;
    private Integer near;
    private Integer other;
    /**
     * This field is plain text, so any structured object must be turned into a string before set
     * and parsed back after get.
     */
    private String serialObject;
    private Long dateline;

    /**
     * The no-arg constructor leaves every field null.
     */
    public YuboList() {
    }

    public YuboList(Long id) {
        this.id = id;
    }

    /**
     * Every parameter accepts null. Callers must pass values in this order, since the adjacent
     * Integer parameters cannot catch a swap at compile time.
     */
    public YuboList(Long id, Integer tid, String uid, Integer follow, Integer near, Integer other, String serialObject, Long dateline) {
        this.id = id;
        this.tid = tid;
        this.uid = uid;
        this.follow = follow;
        this.near = near;
        this.other = other;
        this.serialObject = serialObject;
        this.dateline = dateline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getFollow() {
        return follow;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    public Integer getNear() {
        return near;
    }

    public void setNear(Integer near) {
        this.near = near;
    }

    public Integer getOther() {
        return other;
    }

    public void setOther(Integer other) {
        this.other = other;
    }

    public String getSerialObject() {
        return serialObject;
    }

    public void setSerialObject(String serialObject) {
        this.serialObject = serialObject;
    }

    public Long getDateline() {
        return dateline;
    }

    public void setDateline(Long dateline) {
        this.dateline = dateline;
    }

}
