/*
 * The discovery tab's ad type: AdvItem unchanged, with only its own serialVersionUID added.
 */
package com.callenia.qudiaoyu.model.submodel;

public class FindFirstAdv extends AdvItem {

	private static final long serialVersionUID = -3196725921109904760L;
}
