/*
 * Title bar variant that, once the parent has built its layout, makes the background transparent,
 * hides the bottom line, turns the title text white and gives both icon-font buttons oval grey
 * backgrounds.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

public class TransparentTitleBar extends TitleBar {

	public TransparentTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TransparentTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TransparentTitleBar(Context context) {
		super(context);
	}
	
	@Override
	protected void initView(AttributeSet attrs) {
		super.initView(attrs);
		// The inflated layout is the only child added by super.initView, so this restyling has to
		// follow that call.
		View view = this.getChildAt(0);
		view.setBackgroundColor(getResources().getColor(R.color.transparent));
		view.findViewById(R.id.titlebar_bottomline).setVisibility(View.GONE);
		TextView textView = (TextView)view.findViewById(R.id.titlebar_title);
		textView.setTextColor(getResources().getColor(R.color.white));
		view.findViewById(R.id.titlebar_iconfont_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.oval_gray_bg));
		view.findViewById(R.id.titlebar_iconfont_right).setBackgroundDrawable(getResources().getDrawable(R.drawable.oval_gray_bg_next));
	}

}
