package com.callenia.qudiaoyu.model.submodel;

/**
 * Holds one upload hash string behind a plain getter and setter.
 */
public class AllowpermItem {
    /**
     * Starts as an empty string, so the getter returns non-null unless the setter is given null.
     */
    private String uploadhash = "";

    public String getUploadhash() {
        return uploadhash;
    }

    public void setUploadhash(String uploadhash) {
        this.uploadhash = uploadhash;
    }
}
