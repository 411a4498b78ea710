/*
 * A serializable result that holds an ordered list of YuboInfo entries and two string-keyed maps,
 * threads to YuboTid values and members to YuboUid values.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PraiseListItem implements Serializable {

	private static final long serialVersionUID = -8508369594130791906L;

	/**
	 * All three fields are null until set, and the class does no lookup from list entries into the
	 * maps, so any joining by key is left to callers.
	 */
	private ArrayList<YuboInfo> list;

	private HashMap<String, YuboTid> threads;

	private HashMap<String, YuboUid> members;

	public ArrayList<YuboInfo> getList() {
		return list;
	}

	public void setList(ArrayList<YuboInfo> list) {
		this.list = list;
	}

	public HashMap<String, YuboTid> getThreads() {
		return threads;
	}

	public void setThreads(HashMap<String, YuboTid> threads) {
		this.threads = threads;
	}

	public HashMap<String, YuboUid> getMembers() {
		return members;
	}

	public void setMembers(HashMap<String, YuboUid> members) {
		this.members = members;
	}

}
