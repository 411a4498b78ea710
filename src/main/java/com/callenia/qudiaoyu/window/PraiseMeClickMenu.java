/*
 * Praise-list popup whose first button is relabelled 查看鱼博 and second 查看TA的主页 after the parent
 * binds them; the setters route listeners to these buttons.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class PraiseMeClickMenu extends PraiseMeListMenu{


	public PraiseMeClickMenu(Context context) {
		super(context);
	}
	
	@Override
	protected void setMenuView(Context context) {
		super.setMenuView(context);
		
		mCheckyuboBtn.setText("查看鱼博");
		mCheckTaBtn.setText("查看TA的主页");
	}

	public void setCheckyuboClick(View.OnClickListener l){
		setItem1Click(l);
	}
	
	public void setCheckTaClick(View.OnClickListener l){
		setItem2Click(l);
	}
}
