/*
 * Answer body for new fans: the shared session fields plus data, a list of NewFansItem. getData
 * returns null until data has been set.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.NewFansItem;

import java.util.ArrayList;

public class NewFansListVariables extends BaseVariables {

	private static final long serialVersionUID = 5969451827646225725L;
	
	/**
	 * List of NewFansItem; the setter stores the caller's list reference without copying.
	 */
	private ArrayList<NewFansItem> data;

	public ArrayList<NewFansItem> getData() {
		return data;
	}
	public void setData(ArrayList<NewFansItem> data) {
		this.data = data;
	}
}
