/*
 * Extends BaseModel with a private YuboVariables payload and also declares Serializable itself,
 * with its own serialVersionUID fixing the version of its serialized form.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.YuboVariables;

import java.io.Serializable;

public class YuboModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = -5936603463556449229L;
    private YuboVariables Variables;

    public YuboVariables getVariables() {
        return Variables;
    }

    public void setVariables(YuboVariables variables) {
        Variables = variables;
    }

}
