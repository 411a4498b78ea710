/*
 * Extends BaseVariables with the ctid string, which starts empty rather than null until setCtid
 * replaces it.
 */
package com.callenia.qudiaoyu.model.variables;

public class CreateTopicVariables extends BaseVariables {

	private static final long serialVersionUID = -803481236374303962L;
	
	/**
	 * 新创建主题的ID
	 * */
	private String ctid = "";

	public String getCtid() {
		return ctid;
	}
	public void setCtid(String ctid) {
		this.ctid = ctid;
	}
}
