/*
 * Extends BaseModel with a single FollowListVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.FollowListVariables;

public class FollowListModel extends BaseModel {

    private static final long serialVersionUID = -6258139461134148104L;

    private FollowListVariables Variables;

    public FollowListVariables getVariables() {
        return Variables;
    }

    public void setVariables(FollowListVariables variables) {
        Variables = variables;
    }

}
