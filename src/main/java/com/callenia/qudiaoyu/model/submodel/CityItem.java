/*
 * Read-only city record. LocationInfo keeps its id as cityCode, and ThreadItem nests one as the
 * thread's city.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A city: id is its code, py the index letter of its name.
 */
public class CityItem implements Serializable {

	private static final long serialVersionUID = 6733131366023003391L;

	private String id;

	private String name;

	private String py;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPy() {
		return py;
	}
}
