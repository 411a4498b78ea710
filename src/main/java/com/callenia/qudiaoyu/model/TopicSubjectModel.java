/*
 * Extends BaseModel with a single TopicSubjectVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.TopicSubjectVariables;

public class TopicSubjectModel extends BaseModel {

    private static final long serialVersionUID = 6487029212402585685L;

    private TopicSubjectVariables Variables;

    public TopicSubjectVariables getVariables() {
        return Variables;
    }

    public void setVariables(TopicSubjectVariables variables) {
        Variables = variables;
    }

}
