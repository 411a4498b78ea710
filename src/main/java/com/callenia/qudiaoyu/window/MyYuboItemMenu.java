/*
 * Multi-item menu with one row, labelled 收藏, at index 0.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;

public class MyYuboItemMenu extends BaseMutilItemMenu{

	public MyYuboItemMenu(Context context) {
		super(context);
	}

	@Override
	protected void initMenuItems() {
		mMenuStrArray.add("收藏");
	}

}
