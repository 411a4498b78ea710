/*
 * Extends BaseModel with a single TopicStarsVariables payload, which is kept private and reached
 * only through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.TopicStarsVariables;

public class TopicStarsModel extends BaseModel {

    private static final long serialVersionUID = 6487029212402585685L;

    private TopicStarsVariables Variables;

    public TopicStarsVariables getVariables() {
        return Variables;
    }

    public void setVariables(TopicStarsVariables variables) {
        Variables = variables;
    }

}
