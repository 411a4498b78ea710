/*
 * Two-button bottom menu: the first button is labelled for removing a favourite, the second for
 * reporting, and each setter wires the caller's listener to one of them.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class FavorItemClickMenu extends PPW2ItemsWithCancel {

	public FavorItemClickMenu(Context context) {
		super(context);
	}

	protected void setMenuView(Context context) {
		super.setMenuView(context);

		mBtn1.setText("取消收藏");
		mBtn2.setText("举报");
	}

	public void setUnFavorClick(View.OnClickListener l) {
		setItem1Click(l);
	}

	public void setReportClick(View.OnClickListener l) {
		setItem2Click(l);
	}
}
