/*
 * A serializable bean for one feed entry: four strings tid, relay, content and subject, a numeric
 * dateline, and a list of PicsItem.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LastfeedItem implements Serializable {
	private static final long serialVersionUID = 5801606194962887821L;
	/**
	 * The four string fields start empty rather than null, so reading them needs no null check
	 * unless a setter is passed null.
	 */
	private String tid = "";
	
	private String relay = "";
	
	private String content = "";
	
	private String subject = "";
	
	/**
	 * A long with a default of 0, unlike the string datelines in sibling beans, so an entry whose
	 * dateline was never set reads as 0.
	 */
	private long dateline = 0;
	
	/**
	 * This is the only field with no default, so it stays null until setPics is called and callers
	 * must guard before iterating.
	 */
	private ArrayList<PicsItem> pics;
	

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getRelay() {
		return relay;
	}

	public void setRelay(String relay) {
		this.relay = relay;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public ArrayList<PicsItem> getPics() {
		return pics;
	}

	public void setPics(ArrayList<PicsItem> pics) {
		this.pics = pics;
	}
	
	

	
}
