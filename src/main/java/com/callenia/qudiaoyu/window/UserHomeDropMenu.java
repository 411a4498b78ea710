/*
 * Fills the inherited label list with two entries: follow, then add to blacklist.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;

public class UserHomeDropMenu extends BaseMutilItemMenu {

	public UserHomeDropMenu(Context context)
	{
		super(context);
	}
	
	@Override
	protected void initMenuItems() 
	{
		mMenuStrArray.add("关注");
		mMenuStrArray.add("加入黑名单");
	}
	
}
