/*
 * Bottom-sheet popup for one list item, with fav, follow, blacklist, report and cancel buttons.
 * Only cancel is wired here, and it dismisses the popup. Callers set the labels and click handlers
 * of the other buttons through the setters. show dims the background before anchoring the popup at
 * the bottom. The setters do nothing until setMenuView has looked up the buttons.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;

public class YuboListItemMenu extends BasePopupWindow 
{
	TextView mFavBtn;
	TextView mFocusBtn;
	TextView mBlacklistBtn;
	TextView mReportBtn;
	TextView mCancelBtn;
	
	YuboListItem mYuboItem;

	public YuboListItemMenu(Context context) {
		super(context);
	}

	@Override
	protected void setMenuView(Context context) 
	{
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_yubo_list_item, null);
		mCancelBtn = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		mFavBtn 		= (TextView) mMenuView.findViewById(R.id.menu_yubo_item_fav);
		mFocusBtn 	= (TextView) mMenuView.findViewById(R.id.menu_yubo_item_focus);
		mBlacklistBtn = (TextView) mMenuView.findViewById(R.id.menu_yubo_item_blacklist);
		mReportBtn 	= (TextView) mMenuView.findViewById(R.id.menu_yubo_item_report);
		
		mCancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
	}

	@Override
	protected void setPopupStyle() 
	{
		setAnimationStyle(R.style.AnimMenuBottombar);
	}
	
	@Override
	public void show(View parent)
	{
		// Dims the window behind the popup first, then shows it at the bottom with no offset.
		alphaBackground();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void setYuboItem(YuboListItem item)
	{
		mYuboItem = item;
	}
	
	public void setFavText(String text)
	{
		// The buttons stay null until setMenuView runs, so this check turns an early call into a
		// no-op instead of a crash.
		if (mFavBtn != null)
		{
			mFavBtn.setText(text);
		}
	}
	
	public void setFocusText(String text)
	{
		if (mFocusBtn != null)
		{
			mFocusBtn.setText(text);
		}
	}
	
	public void setBlacklistText(String text)
	{
		if (mBlacklistBtn != null)
		{
			mBlacklistBtn.setText(text);
		}
	}
	
	public void setReportText(String text)
	{
		if (mReportBtn != null)
		{
			mReportBtn.setText(text);
		}
	}
	
	public void setFavClick(View.OnClickListener listener)
	{
		// A null listener is ignored, so it cannot clear a handler set earlier; a new non-null
		// listener replaces the old one.
		if (mFavBtn != null && listener != null)
		{
			mFavBtn.setOnClickListener(listener);
		}
	}
	
	public void setFocusClick(View.OnClickListener listener)
	{
		if (mFocusBtn != null && listener != null)
		{
			mFocusBtn.setOnClickListener(listener);
		}
	}
	
	public void setBlacklistClick(View.OnClickListener listener)
	{
		if (mBlacklistBtn != null && listener != null)
		{
			mBlacklistBtn.setOnClickListener(listener);
		}
	}
	
	public void setReportClick(View.OnClickListener listener)
	{
		if (mReportBtn != null && listener != null)
		{
			mReportBtn.setOnClickListener(listener);
		}
	}
}
