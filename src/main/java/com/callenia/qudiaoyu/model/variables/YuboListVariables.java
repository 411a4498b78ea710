/*
 * Extends BaseVariables with one list of YuboListItem entries, data, which starts null and is set
 * and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.YuboListItem;

import java.util.ArrayList;

public class YuboListVariables extends BaseVariables {

	private static final long serialVersionUID = -9014205298466245551L;

	private ArrayList<YuboListItem> data;

	public ArrayList<YuboListItem> getData() {
		return data;
	}
	public void setData(ArrayList<YuboListItem> data) {
		this.data = data;
	}
}
