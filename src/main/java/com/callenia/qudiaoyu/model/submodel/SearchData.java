/*
 * Search result holding the matching threads as YuboListItem and the members as MemberItem, plus a
 * count for each.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchData implements Serializable {

	private static final long serialVersionUID = 3017375220482498139L;

	private ArrayList<YuboListItem> threads;

	private ArrayList<MemberItem> members;

	/**
	 * The counts are Strings with setters. Integer.parseInt on them throws NumberFormatException
	 * for null or non-numeric text.
	 */
	private String threadcount;

	private String membercount;

	public ArrayList<YuboListItem> getThreads() {
		return threads;
	}

	public ArrayList<MemberItem> getMembers() {
		return members;
	}

	public String getThreadcount() {
		return threadcount;
	}

	public void setThreadcount(String threadcount) {
		this.threadcount = threadcount;
	}

	public String getMembercount() {
		return membercount;
	}

	public void setMembercount(String membercount) {
		this.membercount = membercount;
	}
}
