/*
 * Bottom popup with two text buttons and a cancel button from layout_ppw_2_items_cancel.
 * setMenuView binds the three views and makes cancel dismiss. Subclasses call it first, then
 * relabel mBtn1 and mBtn2 and forward listeners through the protected setters, which do nothing
 * before the views are bound.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

public class PPW2ItemsWithCancel extends BasePopupWindow {
	TextView mBtnCancel;
	protected TextView mBtn1;
	protected TextView mBtn2;

	public PPW2ItemsWithCancel(Context context) {
		super(context);
	}

	protected void setMenuView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(
				R.layout.layout_ppw_2_items_cancel, null);
		mBtnCancel = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		mBtn1 = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_1);
		mBtn2 = (TextView) mMenuView.findViewById(R.id.menu_ppw_item_2);
		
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
		if(mBtn1 != null)
			mBtn1.setText(text);
	}
	
	protected void setItem2Text(String text){
		if(mBtn2 != null)
			mBtn2.setText(text);
	}
	
	/**
	 * Replaces the dismissing listener, so cancel closes the window only if l does.
	 */
	protected void setCancelClick(View.OnClickListener l){
		if(mBtnCancel != null && l!=null)
			mBtnCancel.setOnClickListener(l);
	}
	
	/**
	 * A null listener or an unbound button is ignored and the old listener kept; item taps do not
	 * dismiss by themselves.
	 */
	protected void setItem1Click(View.OnClickListener l){
		if(mBtn1 != null && l != null)
			mBtn1.setOnClickListener(l);
	}
	
	protected void setItem2Click(View.OnClickListener l){
		if(mBtn2!= null && l != null)
			mBtn2.setOnClickListener(l);
	}

}
