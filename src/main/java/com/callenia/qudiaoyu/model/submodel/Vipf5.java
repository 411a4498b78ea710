/*
 * Wraps a single string, verify5, in a serializable bean whose getter and setter read and replace
 * it unchanged.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class Vipf5 implements Serializable {

    private static final long serialVersionUID = 2410919730110008803L;

    private String verify5;

    public String getVerify5() {
        return verify5;
    }

    public void setVerify5(String verify5) {
        this.verify5 = verify5;
    }

}
