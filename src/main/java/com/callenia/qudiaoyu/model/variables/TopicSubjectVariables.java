/*
 * Extends BaseVariables with a single TopicSubject, data, which is null until set and is returned
 * by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.TopicSubject;

public class TopicSubjectVariables extends BaseVariables {

	private static final long serialVersionUID = -9014205298466245551L;
	
	private TopicSubject data;
	
	public TopicSubject getData() {
		return data;
	}
	public void setData(TopicSubject data) {
		this.data = data;
	}
}
