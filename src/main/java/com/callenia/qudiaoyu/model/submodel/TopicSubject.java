/*
 * Bundles one Topic with two lists of related items into a single serializable object, each part
 * read and replaced through its own getter and setter.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicSubject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Topic topic;
    /**
     * Serializing this object also writes the nested Topic and every list element, so those
     * element types must be serializable too.
     */
    private ArrayList<YuboListItem> threadlist;
    private ArrayList<FollowItems> followers;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public ArrayList<YuboListItem> getThreadlist() {
        return threadlist;
    }

    public void setThreadlist(ArrayList<YuboListItem> threadlist) {
        this.threadlist = threadlist;
    }

    public ArrayList<FollowItems> getFollowers() {
        return followers;
    }

    public void setFollowers(ArrayList<FollowItems> followers) {
        this.followers = followers;
    }
}
