/*
 * Extends BaseModel with a single TopicListVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.TopicListVariables;

public class TopicListModel extends BaseModel {

    private static final long serialVersionUID = 6487029212402585685L;

    private TopicListVariables Variables;

    public TopicListVariables getVariables() {
        return Variables;
    }

    public void setVariables(TopicListVariables variables) {
        Variables = variables;
    }

}
