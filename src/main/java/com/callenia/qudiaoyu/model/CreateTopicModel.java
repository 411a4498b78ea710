/*
 * Extends BaseModel with a single CreateTopicVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.CreateTopicVariables;

public class CreateTopicModel extends BaseModel {

    private static final long serialVersionUID = -5950767853808312618L;

    private CreateTopicVariables Variables;

    public CreateTopicVariables getVariables() {
        return Variables;
    }

    public void setVariables(CreateTopicVariables variables) {
        Variables = variables;
    }

}
