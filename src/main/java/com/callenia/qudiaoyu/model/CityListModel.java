/*
 * Extends BaseModel with a single CityListVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.CityListVariables;

public class CityListModel extends BaseModel {

    private static final long serialVersionUID = 8002745597107403896L;
    private CityListVariables Variables;

    public CityListVariables getVariables() {
        return Variables;
    }

    public void setVariables(CityListVariables variables) {
        Variables = variables;
    }


}
