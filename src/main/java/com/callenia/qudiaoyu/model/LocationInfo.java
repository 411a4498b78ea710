/*
 * Mutable holder with a getter and a setter per field, so callers build it themselves. Both fields
 * stay null until set, and the code is kept as a String rather than a number.
 */
package com.callenia.qudiaoyu.model;

import java.io.Serializable;

/**
 * The chosen city: its name and its code (CityItem.id), which the near feed sends as "city".
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = -5183392710265840977L;

	private String city;

	private String cityCode;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
