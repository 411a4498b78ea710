package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.NewsFansListVariables;

/**
 * Response model carrying a NewsFansListVariables payload in Variables.
 */
public class NewFansModel extends BaseModel {

	private static final long serialVersionUID = 6487029212402585685L;

	private NewsFansListVariables Variables;

	public NewsFansListVariables getVariables() {
		return Variables;
	}

	public void setVariables(NewsFansListVariables variables) {
		Variables = variables;
	}

}
