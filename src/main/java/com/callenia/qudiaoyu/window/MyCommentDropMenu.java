package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class MyCommentDropMenu extends PPW2ItemsWithCancel{

	public MyCommentDropMenu(Context context) {
		super(context);
	}
	/**
	 * Super first, since it creates the buttons labelled here. Row 1 lists comments on me and row
	 * 2 my comments.
	 */
	protected void setMenuView(Context context) {
		super.setMenuView(context);

		mBtn1.setText("评论我的");
		mBtn2.setText("我评论的");
	}
	public void setCommentMeClick(View.OnClickListener l) {
		setItem1Click(l);
	}

	public void setMyCommentClick(View.OnClickListener l) {
		setItem2Click(l);
	}
}
