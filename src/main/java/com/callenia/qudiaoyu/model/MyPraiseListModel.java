/*
 * Extends BaseModel with a single PraiseVariables payload, which is kept private and reached only
 * through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.PraiseVariables;

public class MyPraiseListModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    private PraiseVariables Variables;

    public PraiseVariables getVariables() {
        return Variables;
    }

    public void setVariables(PraiseVariables variables) {
        Variables = variables;
    }

}
