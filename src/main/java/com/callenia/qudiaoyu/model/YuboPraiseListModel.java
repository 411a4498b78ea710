/*
 * Extends BaseModel with a YuboPraiseVariables payload and a getter and setter for it.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.YuboPraiseVariables;

public class YuboPraiseListModel extends BaseModel {

    private static final long serialVersionUID = -5774139102593022927L;

    /**
     * Package-private, so classes in the model package can reach it without the accessors.
     */
    YuboPraiseVariables Variables;

    public YuboPraiseVariables getVariables() {
        return Variables;
    }

    public void setVariables(YuboPraiseVariables variables) {
        Variables = variables;
    }

}
