/*
 * Extends BaseModel with a single BlackListVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.BlackListVariables;

public class BlackListModel extends BaseModel {

    private static final long serialVersionUID = 1473699263033298801L;
    private BlackListVariables Variables;

    public BlackListVariables getVariables() {
        return Variables;
    }

    public void setVariables(BlackListVariables variables) {
        Variables = variables;
    }

}
