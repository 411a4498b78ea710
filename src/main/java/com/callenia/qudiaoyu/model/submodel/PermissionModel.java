/*
 * A serializable bean that holds the same two strings as Permission, addcollection and banmember,
 * behind plain accessors. Because it has no shared supertype, converting between the two types
 * needs a copy of each field.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class PermissionModel implements Serializable {
	private static final long serialVersionUID = -9110222550808230043L;
	
	/**
	 * Both values stay null until set and are returned as stored.
	 */
	private String addcollection;

	private String banmember;

	public String getAddcollection() {
		return addcollection;
	}

	public void setAddcollection(String addcollection) {
		this.addcollection = addcollection;
	}

	public String getBanmember() {
		return banmember;
	}

	public void setBanmember(String banmember) {
		this.banmember = banmember;
	}

	
}
