/*
 * Extends BaseModel with a private FindFirstVariables payload that is exposed through a getter and
 * setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.FindFirstVariables;

public class FindFirstModel extends BaseModel {

    private static final long serialVersionUID = -2984959221452619244L;
    private FindFirstVariables Variables;
    
    public FindFirstVariables getVariables() {
        return Variables;
    }

    /**
     * The parameter has the same name as the field, so this.Variables is what makes the assignment
     * reach the field.
     */
    public void setVariables(FindFirstVariables Variables) {
        this.Variables = Variables;
    }
}
