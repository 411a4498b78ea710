/*
 * Extends BaseModel with a single PushSdkVariables payload, which is kept private and reached only
 * through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.PushSdkVariables;

public class PushSdkModel extends BaseModel {

    private static final long serialVersionUID = -4504052577630289195L;

    private PushSdkVariables Variables;

    public PushSdkVariables getVariables() {
        return Variables;
    }

    public void setVariables(PushSdkVariables variables) {
        Variables = variables;
    }

}
