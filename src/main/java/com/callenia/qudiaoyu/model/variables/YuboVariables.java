/*
 * Extends BaseVariables with a ThreadItem, the fid string, a list of PostListItem entries, a list
 * of PicsItem entries and a map from string keys to VerifyItem values. Every accessor passes the
 * reference straight through, so callers share the stored objects.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.VerifyItem;
import com.callenia.qudiaoyu.model.submodel.PostListItem;
import com.callenia.qudiaoyu.model.submodel.ThreadItem;

import java.util.ArrayList;
import java.util.HashMap;

public class YuboVariables extends BaseVariables {

	private static final long serialVersionUID = -8791207656824093462L;
	
	private ThreadItem thread;
	/**
	 * fid starts as an empty string, so getFid returns a non-null value unless setFid is given
	 * null; the other four fields start null.
	 */
	private String fid = "";
	private ArrayList<PostListItem> postlist;
	private ArrayList<PicsItem> pics;
	private HashMap<String, VerifyItem> members;
	
	public ThreadItem getThread() {
		return thread;
	}
	public void setThread(ThreadItem thread) {
		this.thread = thread;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public ArrayList<PostListItem> getPostlist() {
		return postlist;
	}
	public void setPostlist(ArrayList<PostListItem> postlist) {
		this.postlist = postlist;
	}
	public ArrayList<PicsItem> getPics() {
		return pics;
	}
	public void setPics(ArrayList<PicsItem> pics) {
		this.pics = pics;
	}
	public HashMap<String, VerifyItem> getMembers() {
		return members;
	}
	public void setMembers(HashMap<String, VerifyItem> members) {
		this.members = members;
	}
}
