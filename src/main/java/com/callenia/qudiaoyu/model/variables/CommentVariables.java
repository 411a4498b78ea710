/*
 * Extends BaseVariables with a list of CommentListItem entries and a map from string keys to Vipf5
 * values. Both fields start null, and the accessors pass the references straight through, so every
 * caller shares the same collections.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.CommentListItem;
import com.callenia.qudiaoyu.model.submodel.Vipf5;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentVariables extends BaseVariables {

	private static final long serialVersionUID = 7109185041901877942L;
	
	private ArrayList<CommentListItem> data;
	private HashMap<String,Vipf5> members;

	public ArrayList<CommentListItem> getData() {
		return data;
	}
	public void setData(ArrayList<CommentListItem> data) {
		this.data = data;
	}
	public HashMap<String,Vipf5> getMembers() {
		return members;
	}
	public void setMembers(HashMap<String,Vipf5> members) {
		this.members = members;
	}
}
