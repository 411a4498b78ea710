/*
 * Bottom popup with delete and cancel buttons from layout_ppw_pic_click_menu; callers supply both
 * click actions through the public setters.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

public class PicClickMenu extends BasePopupWindow{
	TextView mCancelBtn;
	TextView mDeleteBtn;
	
	public PicClickMenu(Context context) {
		super(context);
	}
	
	protected void setMenuView(Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_pic_click_menu,null);
		mCancelBtn = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		// Neither button gets a listener here, so cancel does nothing until setCancelClick is
		// given one.
		mDeleteBtn = (TextView) mMenuView.findViewById(R.id.menu_delete);
	}
	
	@Override
    protected void setPopupStyle() {
        setAnimationStyle(R.style.AnimMenuBottombar);
    }
    
    /**
     * alphaBackground runs first, then the window is shown at the bottom of the parent's window
     * with zero offsets.
     */
    @Override
    public void show(View parent) {
        alphaBackground();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    
    public void setCancelClick(View.OnClickListener l){
    	// A null listener or unbound button leaves the current listener as it is.
    	if(mCancelBtn != null && l!=null)
    		mCancelBtn.setOnClickListener(l);
    }
    
    public void setDeleteClick(View.OnClickListener l){
    	if(mDeleteBtn!= null && l != null)
    		mDeleteBtn.setOnClickListener(l);
    }
}
