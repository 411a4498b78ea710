package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class ReportmycommentClickMenu extends ReportmycommentListMenu{

	public ReportmycommentClickMenu(Context context) {
		super(context);
	}
	@Override
	protected void setMenuView(Context context) {
		// Super first. Item 1 shows 查看鱼博, and item 2, wired by setCheckTaClick, opens the TA home
		// page.
		super.setMenuView(context);
		mCheckyuboBtn.setText("查看鱼博");
		mCheckTaBtn.setText("TA的主页");
	}
	public void setCheckyuboClick(View.OnClickListener l){
		setItem1Click(l);
	}
	
	public void setCheckTaClick(View.OnClickListener l){
		setItem2Click(l);
	}
}
