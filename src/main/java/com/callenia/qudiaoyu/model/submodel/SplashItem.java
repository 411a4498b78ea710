/*
 * A subclass of AdvItem that adds only its own serialization id and no new state.
 */
package com.callenia.qudiaoyu.model.submodel;

public class SplashItem extends AdvItem {

	private static final long serialVersionUID = -7866820371196612261L;

}
