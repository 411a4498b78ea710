/*
 * One stored search word with a long id. The id has only a setter, so it can be written through
 * this class but not read back.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A word of the search history.
 */
public class HistorySearchItem implements Serializable {

	private static final long serialVersionUID = -8302193421795284035L;

	private long id;

	private String word;

	public void setId(long id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
