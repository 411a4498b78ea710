/*
 * Extends BaseModel with a CheckPostVariables payload and a getter and setter for it.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.CheckPostVariables;

public class CheckPostModel extends BaseModel {

    private static final long serialVersionUID = -6304364216173285614L;

    /**
     * Package-private, so other classes in the model package can also read or assign it directly.
     */
    CheckPostVariables Variables;

    public CheckPostVariables getVariables() {
        return Variables;
    }

    public void setVariables(CheckPostVariables variables) {
        Variables = variables;
    }

}
