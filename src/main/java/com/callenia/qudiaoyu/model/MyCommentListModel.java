/*
 * Extends BaseModel with a single CommentVariables payload, which is kept private and reached only
 * through the getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.CommentVariables;

public class MyCommentListModel extends BaseModel {

    private static final long serialVersionUID = -3832818489525822815L;
    private CommentVariables Variables;

    public CommentVariables getVariables() {
        return Variables;
    }

    public void setVariables(CommentVariables variables) {
        Variables = variables;
    }

}
