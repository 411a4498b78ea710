/*
 * Extends BaseVariables with a single MembersData object, data, which is null until set and is
 * returned by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.MembersData;

public class TopicMembersVariables extends BaseVariables {

	private static final long serialVersionUID = -9014205298466245551L;
	
	private MembersData data;
	
	public MembersData getData() {
		return data;
	}
	public void setData(MembersData data) {
		this.data = data;
	}
	
}
