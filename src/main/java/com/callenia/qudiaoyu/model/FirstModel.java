/*
 * Extends BaseModel with a FirstVariables payload and a getter and setter for it.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.FirstVariables;

public class FirstModel extends BaseModel {

	private static final long serialVersionUID = -966527937744012671L;
	
	/**
	 * Package-private, so classes in the model package can reach it without the accessors.
	 */
	FirstVariables Variables;

	public FirstVariables getVariables() {
		return Variables;
	}

	public void setVariables(FirstVariables variables) {
		Variables = variables;
	}
}
