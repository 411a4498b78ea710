/*
 * A serializable container for two lists: FindFirstTopic entries under topic and FindFirstAdv
 * entries under adv, each stored and returned by reference.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class FindFirstItem implements Serializable {

	private static final long serialVersionUID = -5666306326025339367L;

	/**
	 * Both lists are null until set, and the getters do not create an empty list, so callers must
	 * check for null before iterating.
	 */
	private ArrayList<FindFirstTopic> topic;
	
	private ArrayList<FindFirstAdv> adv;

	public ArrayList<FindFirstTopic> getTopic() {
		return topic;
	}

	public void setTopic(ArrayList<FindFirstTopic> topic) {
		this.topic = topic;
	}

	public ArrayList<FindFirstAdv> getAdv() {
		return adv;
	}

	public void setAdv(ArrayList<FindFirstAdv> adv) {
		this.adv = adv;
	}
	
	
}
