/*
 * Extends BaseModel with a single ContactListVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.ContactListVariables;

public class ContactListModel extends BaseModel {

    private static final long serialVersionUID = 8451411706726941683L;

    private ContactListVariables Variables;

    public ContactListVariables getVariables() {
        return Variables;
    }

    public void setVariables(ContactListVariables variables) {
        Variables = variables;
    }

}
