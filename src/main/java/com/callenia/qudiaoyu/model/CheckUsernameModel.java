/*
 * Adds no members of its own and inherits the BaseVariables payload from BasePostModel.
 */
package com.callenia.qudiaoyu.model;

/**
 * 校检用户名是否可用
 */
public class CheckUsernameModel extends BasePostModel {

    private static final long serialVersionUID = 4339964671951068913L;

}
