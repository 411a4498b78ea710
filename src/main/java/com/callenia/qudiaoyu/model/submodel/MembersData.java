package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both fields are null until set; topic and followers are filled independently.
 */
public class MembersData implements Serializable {

	private static final long serialVersionUID = 5627156181437782698L;

	private TopicMembers topic;
	
	private ArrayList<FollowMembers> followers;

	public TopicMembers getTopic() {
		return topic;
	}

	public void setTopic(TopicMembers topic) {
		this.topic = topic;
	}

	public ArrayList<FollowMembers> getFollowers() {
		return followers;
	}

	public void setFollowers(ArrayList<FollowMembers> followers) {
		this.followers = followers;
	}
	
	
}
