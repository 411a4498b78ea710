/*
 * Extends BaseVariables with one list of YuboListItem entries, data, which starts null and is set
 * and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.YuboListItem;

import java.util.ArrayList;

public class FavorListVariables extends BaseVariables {

	private static final long serialVersionUID = -5718118270350253075L;
	
	private ArrayList<YuboListItem> data;

	public ArrayList<YuboListItem> getData() {
		return data;
	}
	public void setData(ArrayList<YuboListItem> data) {
		this.data = data;
	}
}
