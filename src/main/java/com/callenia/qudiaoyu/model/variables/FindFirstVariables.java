/*
 * Extends BaseVariables with a single FindFirstItem, data, which is null until set and is returned
 * by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.FindFirstItem;

public class FindFirstVariables extends BaseVariables
{
	private static final long serialVersionUID = 1983630392168259077L;
	
	private FindFirstItem data;
	
	public FindFirstItem getData() {
		return data;
	}
	public void setData(FindFirstItem data) {
		this.data = data;
	}
}
