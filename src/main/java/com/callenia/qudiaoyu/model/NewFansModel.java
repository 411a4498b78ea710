/*
 * The payload is private, so callers reach it only through getVariables and setVariables, and the
 * setter replaces the reference without any check.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.NewFansListVariables;

/**
 * Response model carrying a NewFansListVariables payload in Variables.
 */
public class NewFansModel extends BaseModel {

	private static final long serialVersionUID = 6487029212402585685L;

	private NewFansListVariables Variables;

	public NewFansListVariables getVariables() {
		return Variables;
	}

	public void setVariables(NewFansListVariables variables) {
		Variables = variables;
	}

}
