/*
 * Answer body for search: the shared session fields plus one SearchData object, which is read-only
 * and null until filled.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.SearchData;

public class SearchVariables extends BaseVariables {

	private static final long serialVersionUID = 1920367851264418575L;

	private SearchData data;

	public SearchData getData() {
		return data;
	}
}
