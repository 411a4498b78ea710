/*
 * Holds one row of the ALERT_SETTING table: a Long key plus six nullable Boolean flags with plain
 * accessors. AlertSettingDao builds instances through the full constructor when it reads rows, and
 * it calls the getters when it binds a row for writing.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table ALERT_SETTING.
 */
public class AlertSetting {

    /**
     * This stays null until the object is inserted. Then AlertSettingDao.updateKeyAfterInsert sets
     * it to the SQLite row id.
     */
    private Long id;
    /**
     * Each flag has three states. null is stored as SQL NULL and comes back as null; true and
     * false are stored as 1 and 0.
     */
    private Boolean newconv;
    private Boolean comment;
    private Boolean praise;
    private Boolean fans;
    private Boolean alert;
    private Boolean night;

    public AlertSetting() {
    }

    public AlertSetting(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that AlertSettingDao.readEntity passes in.
     * Reordering the parameters would silently swap flags.
     */
    public AlertSetting(Long id, Boolean newconv, Boolean comment, Boolean praise, Boolean fans, Boolean alert, Boolean night) {
        this.id = id;
        this.newconv = newconv;
        this.comment = comment;
        this.praise = praise;
        this.fans = fans;
        this.alert = alert;
        this.night = night;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getNewconv() {
        return newconv;
    }

    public void setNewconv(Boolean newconv) {
        this.newconv = newconv;
    }

    public Boolean getComment() {
        return comment;
    }

    public void setComment(Boolean comment) {
        this.comment = comment;
    }

    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }

    public Boolean getFans() {
        return fans;
    }

    public void setFans(Boolean fans) {
        this.fans = fans;
    }

    public Boolean getAlert() {
        return alert;
    }

    public void setAlert(Boolean alert) {
        this.alert = alert;
    }

    public Boolean getNight() {
        return night;
    }

    public void setNight(Boolean night) {
        this.night = night;
    }
}
