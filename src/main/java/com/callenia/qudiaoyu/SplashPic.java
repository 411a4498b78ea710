/*
 * Holds one SPLASH_PIC row: the adid, an image string and three second-based times, plus the row
 * id. SplashPicDao copies all six fields to and from the table.
 */
package com.callenia.qudiaoyu;

/**
 * Entity mapped to table SPLASH_PIC. A splash picture; times in seconds, one row per adid.
 */
public class SplashPic {

    /**
     * Null until inserted, when SplashPicDao stores the row id SQLite chose.
     */
    private Long id;
    /**
     * The table keeps adid UNIQUE, so a plain insert of a second picture with an adid already
     * stored fails.
     */
    private String adid;
    private String image;
    /**
     * Boxed Long, like the other two times, so a missing value stays NULL rather than becoming 0.
     */
    private Long starttime;
    private Long endtime;
    private Long dateline;

    public SplashPic() {
    }

    public SplashPic(Long id) {
        this.id = id;
    }

    public SplashPic(Long id, String adid, String image, Long starttime, Long endtime, Long dateline) {
        this.id = id;
        this.adid = adid;
        this.image = image;
        this.starttime = starttime;
        this.endtime = endtime;
        this.dateline = dateline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getStarttime() {
        return starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public Long getDateline() {
        return dateline;
    }

    public void setDateline(Long dateline) {
        this.dateline = dateline;
    }
}
