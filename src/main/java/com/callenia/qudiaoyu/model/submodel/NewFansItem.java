/*
 * Serializable type with no fields; only its serialVersionUID is pinned.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class NewFansItem implements Serializable {

	private static final long serialVersionUID = 4590918294016240934L;
}
