/*
 * Extends BaseVariables with a single AllowpermItem, allowperm, held by reference and left null
 * until setAllowperm assigns it.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.AllowpermItem;

public class CheckPostVariables extends BaseVariables
{
	/**
	 * 检查是否可以发帖
	 * */
	private static final long serialVersionUID = -943353823894342985L;
	
	private AllowpermItem allowperm;

	public AllowpermItem getAllowperm()
	{
		return allowperm;
	}

	public void setAllowperm(AllowpermItem allowperm)
	{
		this.allowperm = allowperm;
	}
}
