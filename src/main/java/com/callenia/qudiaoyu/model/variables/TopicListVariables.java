/*
 * Extends BaseVariables with one list of TopicListItem entries, data, which starts null and is set
 * and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.TopicListItem;

import java.util.ArrayList;

public class TopicListVariables extends BaseVariables {

	private static final long serialVersionUID = -9014205298466245551L;
	
	private ArrayList<TopicListItem> data;
	
	public ArrayList<TopicListItem> getData() {
		return data;
	}
	public void setData(ArrayList<TopicListItem> data) {
		this.data = data;
	}
}
