/*
 * Extends BaseVariables with one list of FollowListItem entries, data, which starts null and is
 * set and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.FollowListItem;

import java.util.ArrayList;

public class FollowListVariables extends BaseVariables {

	private static final long serialVersionUID = 788734613488484142L;

	private ArrayList<FollowListItem> data;

	public ArrayList<FollowListItem> getData() {
		return data;
	}
	public void setData(ArrayList<FollowListItem> data) {
		this.data = data;
	}
}
