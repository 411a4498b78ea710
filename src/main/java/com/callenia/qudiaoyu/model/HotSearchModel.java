/*
 * Response model whose payload is a list of hot search words. The list is null until set and is
 * stored by reference.
 */
package com.callenia.qudiaoyu.model;

import java.util.ArrayList;

public class HotSearchModel extends BaseModel {

	private static final long serialVersionUID = -1484420573826613529L;

	private ArrayList<String> words;

	public ArrayList<String> getWords() {
		return words;
	}

	public void setWords(ArrayList<String> words) {
		this.words = words;
	}
}
