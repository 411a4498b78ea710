/*
 * Extends BaseModel with a single SearchVariables payload, which is kept private and reached only
 * through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.SearchVariables;

public class SearchModel extends BaseModel {

    private static final long serialVersionUID = -6864634757470338639L;
    private SearchVariables Variables;

    public SearchVariables getVariables() {
        return Variables;
    }

    public void setVariables(SearchVariables variables) {
        Variables = variables;
    }

}
