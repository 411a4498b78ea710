/*
 * Extends BaseVariables with a single PushSdkRequest, data, which is held by reference and is null
 * until setData is called.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.PushSdkRequest;

public class PushSdkVariables extends BaseVariables {

	private static final long serialVersionUID = -7216719809044049919L;
	
	private PushSdkRequest data;

	public PushSdkRequest getData() {
		return data;
	}
	public void setData(PushSdkRequest data) {
		this.data = data;
	}
}
