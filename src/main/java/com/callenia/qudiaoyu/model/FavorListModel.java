/*
 * Extends BaseModel with a single FavorListVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.FavorListVariables;

public class FavorListModel extends BaseModel {

    private static final long serialVersionUID = -6667746394788905027L;
    private FavorListVariables Variables;

    public FavorListVariables getVariables() {
        return Variables;
    }

    public void setVariables(FavorListVariables variables) {
        Variables = variables;
    }

}
