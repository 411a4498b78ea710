package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class MyPraiseDropMenu extends PPW2ItemsWithCancel{

	public MyPraiseDropMenu(Context context) {
		super(context);
	}
	
	/**
	 * Super first, since it creates the buttons labelled here. Row 1 lists praise received and row
	 * 2 praise given.
	 */
	protected void setMenuView(Context context) {
		super.setMenuView(context);

		mBtn1.setText("赞我的");
		mBtn2.setText("我赞的");
	}
	
	public void setPraiseMeClick(View.OnClickListener l) {
		setItem1Click(l);
	}

	public void setMyPraiseClick(View.OnClickListener l) {
		setItem2Click(l);
	}
}
