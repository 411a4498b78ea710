/*
 * Extends BaseVariables with one list of MemberItem entries, data, which starts null and is set
 * and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.MemberItem;

import java.util.ArrayList;

public class BlackListVariables extends BaseVariables {

	private static final long serialVersionUID = -2038675443717240865L;
	
	ArrayList<MemberItem> data;

	public ArrayList<MemberItem> getData() {
		return data;
	}
	public void setData(ArrayList<MemberItem> data) {
		this.data = data;
	}
}
