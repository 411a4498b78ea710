/*
 * Bottom popup from layout_ppw_4_items_cancel with a cancel button and three bound action buttons.
 * setMenuView binds the views and makes cancel dismiss. Subclasses relabel the buttons and attach
 * listeners through the protected setters, which skip null listeners and unbound buttons.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

public class ReportListMenu extends BasePopupWindow {
	TextView mBtnCancel;
	protected TextView mReplyBtn;
	protected TextView mCheckyuboBtn;
	protected TextView mReportBtn;

	public ReportListMenu(Context context) {
		super(context);
	}

	@Override
	protected void setMenuView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_4_items_cancel,null);
		mBtnCancel = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		mReplyBtn = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_1);
		mCheckyuboBtn = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_2);
		// Item 3 of this class is the layout's menu_ppw_item_4 view; menu_ppw_item_3 is not looked
		// up, so setItem3Text and setItem3Click act on menu_ppw_item_4.
		mReportBtn = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_4);
		
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void setPopupStyle() {
		setAnimationStyle(R.style.AnimMenuBottombar);
	}
	
	@Override
	public void show(View parent) {
		alphaBackground();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	protected void setItem1Text(String text){
		if(mReplyBtn != null)
			mReplyBtn.setText(text);
	}

	protected void setItem2Text(String text){
		if(mCheckyuboBtn != null)
			mCheckyuboBtn.setText(text);
	}
	
	protected void setItem3Text(String text){
		if(mReportBtn!= null)
			mReportBtn.setText(text);
	}

	/**
	 * Replaces the default dismiss, so cancel closes the window only if l calls dismiss.
	 */
	protected void setCancelClick(View.OnClickListener l){
		if(mBtnCancel != null && l!=null)
			mBtnCancel.setOnClickListener(l);
	}

	/**
	 * Item listeners do not dismiss; a null l keeps the current one.
	 */
	protected void setItem1Click(View.OnClickListener l){
		if(mReplyBtn != null && l != null)
			mReplyBtn.setOnClickListener(l);
	}

	protected void setItem2Click(View.OnClickListener l){
		if(mCheckyuboBtn!= null && l != null)
			mCheckyuboBtn.setOnClickListener(l);
	}
	
	protected void setItem3Click(View.OnClickListener l){
		if(mReportBtn!= null && l != null)
			mReportBtn.setOnClickListener(l);
	}
}
