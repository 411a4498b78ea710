/*
 * A serializable, read-only view of five int settings and one auth key string, exposed only
 * through getters.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * 系统数据model
 * 
 */
public class SysItem implements Serializable {
    private static final long serialVersionUID = -5938842621336582729L;

    /**
     * These protected ints default to 0 and have no setters, so only subclasses or code in the
     * same package can change them.
     */
    protected int mChannel = 0;
    protected int mSplash = 0;
    protected int mMy = 0;
    protected int mPrompt = 0;
    protected int mView = 0;
    /**
     * Nothing in this class assigns it, so getAuthKey returns null unless the value was restored
     * through deserialization.
     */
    private String mAuthKey;

    public int getChannel() {
        return mChannel;
    }

    public int getSplash() {
        return mSplash;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public int getMy() {
        return mMy;
    }

    public int getPrompt() {
        return mPrompt;
    }

    public int getView() {
        return mView;
    }

}
