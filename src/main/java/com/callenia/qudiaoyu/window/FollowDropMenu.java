/*
 * Multi-item menu with two rows, index 0 labelled 我关注的 and index 1 labelled 互相关注.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;

public class FollowDropMenu extends BaseMutilItemMenu{

	public FollowDropMenu(Context context) {
		super(context);
	}

	@Override
	protected void initMenuItems() {
		mMenuStrArray.add("我关注的");
		mMenuStrArray.add("互相关注");
	}

}
