package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.PraiseVariables;

public class MyPraiseListModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    private PraiseVariables Variables;

    public PraiseVariables getVariables() {
        return Variables;
    }

    /**
     * This setter is named setVariable, singular, unlike the other models.
     */
    public void setVariable(PraiseVariables variables) {
        Variables = variables;
    }

}
