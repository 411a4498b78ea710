/*
 * A serializable wrapper that holds one PicsItem reference, with a plain getter and setter.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;

public class AttachmentsItem implements Serializable {

	private static final long serialVersionUID = -1611309366747026217L;

	/**
	 * This is null until setPics is called, and the getter returns the same reference rather than
	 * a copy.
	 */
	private PicsItem pics;

	public PicsItem getPics() {
		return pics;
	}

	public void setPics(PicsItem pics) {
		this.pics = pics;
	}
}
