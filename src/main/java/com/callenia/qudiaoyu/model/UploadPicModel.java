/*
 * Holds upload result values directly as its own fields instead of in a Variables payload like the
 * sibling models. Each value has a default and a plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

public class UploadPicModel extends BaseModel {

    /**
     * The three string fields start empty rather than null, so their getters never return null
     * unless a caller sets null.
     */
    String errorcode = "";
    String aid = "";
    String isPic = "";
    /**
     * Returned by getMaxSize until setMaxSize replaces it; nothing in this class checks the value.
     */
    int maxSize = 1024000;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

}
