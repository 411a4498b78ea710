/*
 * Extends BaseModel with a UserProfileVariables payload and a getter and setter for it.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.UserProfileVariables;

public class UserProfileModel extends BaseModel {

    private static final long serialVersionUID = 5508283940281079680L;

    /**
     * Package-private, so classes in the model package can reach it without the accessors.
     */
    UserProfileVariables Variables;

    public UserProfileVariables getVariables() {
        return Variables;
    }

    public void setVariables(UserProfileVariables variables) {
        Variables = variables;
    }

}
