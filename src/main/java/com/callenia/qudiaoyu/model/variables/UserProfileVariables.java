/*
 * Extends BaseVariables with a single SpaceItem, space, which is null until set and is returned by
 * reference.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.SpaceItem;

public class UserProfileVariables extends BaseVariables {

	private static final long serialVersionUID = -8772781109682646829L;

	private SpaceItem space;

	public SpaceItem getSpace() {
		return space;
	}
	public void setSpace(SpaceItem space) {
		this.space = space;
	}
}
