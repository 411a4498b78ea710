/*
 * Three-action popup relabelled after the parent binds its views: reply to comment, 查看鱼博, and
 * report. Each setter routes a listener to the matching button, with report as item 3.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class ReportClickMenu extends ReportListMenu {

	public ReportClickMenu(Context context) {
		super(context);
	}
	@Override
	protected void setMenuView(Context context) {
		super.setMenuView(context);
		mReplyBtn.setText("回复评论");
		mCheckyuboBtn.setText("查看鱼博");
		mReportBtn.setText("举报");
	}
	
	public void setReplyClick(View.OnClickListener l){
		setItem1Click(l);
	}
	
	public void setCheckyuboClick(View.OnClickListener l){
		setItem2Click(l);
	}
	
	public void setReportClick(View.OnClickListener l){
		setItem3Click(l);
	}
}
