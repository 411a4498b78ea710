/*
 * Pairs BaseModel's Message with a members payload. Its capitalized Variables field matches
 * BaseModel's Message, and it pins its own serialVersionUID, separate from the base.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.TopicMembersVariables;

/**
 * Response model carrying a TopicMembersVariables payload in Variables.
 */
public class TopicMembersModel extends BaseModel {

    private static final long serialVersionUID = 6487029212402585685L;

    private TopicMembersVariables Variables;

    public TopicMembersVariables getVariables() {
        return Variables;
    }

    public void setVariables(TopicMembersVariables variables) {
        Variables = variables;
    }

}
