/*
 * Extends BaseModel with a BaseVariables payload; CheckUsernameModel and LoginModel subclass it
 * without adding members of their own.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.BaseVariables;

public class BasePostModel extends BaseModel {

	private static final long serialVersionUID = 2077209972323565840L;
	private BaseVariables Variables;

	public BaseVariables getVariables() {
		return Variables;
	}

	public void setVariables(BaseVariables variables) {
		this.Variables = variables;
	}
}
