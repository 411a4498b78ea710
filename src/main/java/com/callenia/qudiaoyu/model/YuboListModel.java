/*
 * Extends BaseModel with a single YuboListVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.YuboListVariables;

public class YuboListModel extends BaseModel {

    private static final long serialVersionUID = 6487029212402585685L;

    private YuboListVariables Variables;

    public YuboListVariables getVariables() {
        return Variables;
    }

    public void setVariables(YuboListVariables variables) {
        Variables = variables;
    }

}
