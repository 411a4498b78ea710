/*
 * Answer body for the city list: the BaseVariables fields plus a data list of CityItem, which
 * setData replaces by reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.CityItem;

import java.util.ArrayList;

public class CityListVariables extends BaseVariables {

	private static final long serialVersionUID = -3092158814506377219L;

	private ArrayList<CityItem> data;

	public ArrayList<CityItem> getData() {
		return data;
	}

	public void setData(ArrayList<CityItem> data) {
		this.data = data;
	}
}
