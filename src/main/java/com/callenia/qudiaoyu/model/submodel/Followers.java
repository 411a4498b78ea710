/*
 * A serializable wrapper around one list of FollowItems, stored and returned by reference.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class Followers implements Serializable {

	private static final long serialVersionUID = 7359473240948601335L;

	/**
	 * This is null until setFollowItems is called, and the getter creates no empty list in its
	 * place.
	 */
	private ArrayList<FollowItems> followItems;

	public ArrayList<FollowItems> getFollowItems() {
		return followItems;
	}

	public void setFollowItems(ArrayList<FollowItems> followItems) {
		this.followItems = followItems;
	}

}
