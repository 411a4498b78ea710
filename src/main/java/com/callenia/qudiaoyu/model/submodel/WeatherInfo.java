/*
 * Serializable type with no fields; only its serialization version is fixed here.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = -6921692654056874783L;
}
