/*
 * Extends BaseVariables with a single PraiseListItem, data, which is null until set and is
 * returned by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.PraiseListItem;

public class PraiseVariables extends BaseVariables {
	private static final long serialVersionUID = 7109185041901877942L;
	private PraiseListItem data;

	public PraiseListItem getData() {
		return data;
	}
	public void setData(PraiseListItem data) {
		this.data = data;
	}
}
