/*
 * Extends AdvItem with nothing beyond its own serialization id.
 */
package com.callenia.qudiaoyu.model.submodel;

public class StreamAdvItem extends AdvItem {
	private static final long serialVersionUID = 77911322236737476L;

}
