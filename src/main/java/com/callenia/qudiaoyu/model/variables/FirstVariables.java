/*
 * Extends BaseVariables with a single FirstData object, data, which is null until set and is
 * returned by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.FirstData;

public class FirstVariables extends BaseVariables
{
	private static final long serialVersionUID = 4738860207591909199L;
	
	private FirstData data;
	
	public FirstData getData() 
	{
		return data;
	}

	public void setData(FirstData data)
	{
		this.data = data;
	}
	
}
