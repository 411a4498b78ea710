/*
 * Multi-item menu with a single row, labelled 保存, at index 0.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;

public class BigPicMoreMenu extends BaseMutilItemMenu{

	public BigPicMoreMenu(Context context) {
		super(context);
	}

	@Override
	protected void initMenuItems() {
		mMenuStrArray.add("保存");
	}

}
