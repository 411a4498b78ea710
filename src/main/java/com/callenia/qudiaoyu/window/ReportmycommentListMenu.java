/*
 * Bottom popup with a cancel button that dismisses and two action buttons whose text and listeners
 * subclasses set through the protected setters. setMenuView must run before any setter has an
 * effect, since every setter skips a button that is still null.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

/**
 * Three-item layout with two bound rows, where item_1 is mCheckyuboBtn and item_2 is mCheckTaBtn.
 */
public class ReportmycommentListMenu extends BasePopupWindow{
	TextView mBtnCancel;
	protected TextView mCheckyuboBtn;
	protected TextView mCheckTaBtn;

	public ReportmycommentListMenu(Context context) {
		super(context);
	}

	@Override
	protected void setMenuView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_3_items_cancel,null);
		mBtnCancel = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		mCheckyuboBtn = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_1);
		mCheckTaBtn = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_2);
		
		// Default cancel action; setCancelClick swaps it for the caller's listener, after which
		// cancel closes the window only if that listener does.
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
		if(mCheckyuboBtn != null)
			mCheckyuboBtn.setText(text);
	}

	protected void setItem2Text(String text){
		if(mCheckTaBtn != null)
			mCheckTaBtn.setText(text);
	}

	protected void setCancelClick(View.OnClickListener l){
		if(mBtnCancel != null && l!=null)
			mBtnCancel.setOnClickListener(l);
	}

	/**
	 * A null listener is ignored and the earlier one kept; item taps do not close the window by
	 * themselves.
	 */
	protected void setItem1Click(View.OnClickListener l){
		if(mCheckyuboBtn != null && l != null)
			mCheckyuboBtn.setOnClickListener(l);
	}

	protected void setItem2Click(View.OnClickListener l){
		if(mCheckTaBtn!= null && l != null)
			mCheckTaBtn.setOnClickListener(l);
	}
}
