/*
 * Answer body of the praise list, adding members to the shared session fields. setMembers replaces
 * the whole list by reference, so later changes to the passed list show through getMembers.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.MemberItem;

import java.util.ArrayList;

/**
 * Praise list of one thread: the members who praised it.
 */
public class YuboPraiseVariables extends BaseVariables {

	private static final long serialVersionUID = -6712408379325117954L;

	private ArrayList<MemberItem> members;

	public ArrayList<MemberItem> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<MemberItem> members) {
		this.members = members;
	}
}
