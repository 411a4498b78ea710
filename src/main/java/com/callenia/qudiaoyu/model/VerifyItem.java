/*
 * Serializable holder for one verification string, read and written through a getter and setter
 * that do no validation.
 */
package com.callenia.qudiaoyu.model;

import java.io.Serializable;

public class VerifyItem implements Serializable {

    private static final long serialVersionUID = 4710229791827813832L;

    private String verify5; //vip认证

    public String getVerify5() {
        return verify5;
    }

    public void setVerify5(String verify5) {
        this.verify5 = verify5;
    }

}
