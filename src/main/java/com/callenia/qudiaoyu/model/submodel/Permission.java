/*
 * A serializable bean of two strings, addcollection and banmember, with plain accessors. Its
 * fields mirror PermissionModel, but the two types are unrelated.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class Permission implements Serializable {
	private static final long serialVersionUID = 3523405746691309854L;
	
	/**
	 * Both values are null until set, and the class does not check or interpret their content.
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
