/*
 * Serializable type with no fields, declaring only its serialVersionUID.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class PersonItem implements Serializable {

	private static final long serialVersionUID = 1876632572181650306L;
}
