/*
 * Plain data holder for one USER_INFO row, filled either all at once by the five-argument
 * constructor, as UserInfoDao.readEntity does, or field by field through setters. No field is
 * checked or defaulted, so any of them can be null.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table USER_INFO. The current user, one row under key 0; vip holds verify5.
 */
public class UserInfo {

    /**
     * Null until the row is inserted; UserInfoDao.updateKeyAfterInsert then writes the generated
     * row id here.
     */
    private Long id;
    private String uid;
    private String username;
    private String avatar;
    private String vip;

    public UserInfo() {
    }

    public UserInfo(Long id) {
        this.id = id;
    }

    public UserInfo(Long id, String uid, String username, String avatar, String vip) {
        this.id = id;
        this.uid = uid;
        this.username = username;
        this.avatar = avatar;
        this.vip = vip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
