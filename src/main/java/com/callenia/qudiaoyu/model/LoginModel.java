/*
 * Adds no members of its own and inherits the BaseVariables payload from BasePostModel.
 */
package com.callenia.qudiaoyu.model;

public class LoginModel extends BasePostModel {

    private static final long serialVersionUID = -555583616564897421L;

}
