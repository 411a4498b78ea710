/*
 * Extends BaseVariables with one list of TopicStarsItem entries, data, which starts null and is
 * set and returned as the same list object.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.TopicStarsItem;

import java.util.ArrayList;

public class TopicStarsVariables extends BaseVariables {

	private static final long serialVersionUID = -9014205298466245551L;
	
	private ArrayList<TopicStarsItem> data;
	
	public ArrayList<TopicStarsItem> getData() {
		return data;
	}
	public void setData(ArrayList<TopicStarsItem> data) {
		this.data = data;
	}
}
