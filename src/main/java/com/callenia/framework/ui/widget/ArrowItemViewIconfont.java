/*
 * Row like ArrowItemView, but its icons are IconTextView text, read with the title from the
 * TitleBar attributes leftIconText, rightIconText and title. A null icon text hides that icon.
 * Only the right icon takes a click listener, which is stored in rightClickListener and attached
 * to it.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

public class ArrowItemViewIconfont extends FrameLayout {

	private Context mContext;

	IconTextView mIconLeft;

	IconTextView mIconRight;

	TextView mTextView;
	
	OnClickListener rightClickListener;

	private View view;

	public ArrowItemViewIconfont(Context context) {
		this(context, null);
	}

	public ArrowItemViewIconfont(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArrowItemViewIconfont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		view = LayoutInflater.from(mContext).inflate(R.layout.item_arrow_right_iconfont, null);
		mIconLeft = (IconTextView) view.findViewById(R.id.icon_left);
		mIconRight = (IconTextView) view.findViewById(R.id.icon_right);
		mTextView = (TextView) view.findViewById(R.id.item_text);
		if (attrs != null) {
			// Uses the TitleBar styleable.
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
			String leftIconText = a.getString(R.styleable.TitleBar_leftIconText);
			String rightIconText = a.getString(R.styleable.TitleBar_rightIconText);
			String text = a.getString(R.styleable.TitleBar_title);
			a.recycle();

			setLeftIcon(leftIconText);
			setRightIcon(rightIconText);
			setText(text);
		}
		// During construction rightClickListener is still null, so this attaches nothing; a
		// listener arrives only through setRightClick.
		if(mIconRight != null){
			mIconRight.setOnClickListener(rightClickListener);
		}

		addView(view);
	}

	public void setLeftIcon(String leftIconText) {
		// Null hides the icon, and a later non-null text sets the text but does not make it
		// visible again.
		if (leftIconText != null) {
			mIconLeft.setText(leftIconText);
		} else {
			mIconLeft.setVisibility(View.GONE);
		}
	}

	public void setRightIcon(String rightIconText) {
		if (rightIconText != null) {
			mIconRight.setText(rightIconText);
		} else {
			mIconRight.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setLeftIconColor(int color){
		if(mIconLeft != null){
			mIconLeft.setTextColor(color);
		}
	}
	
	public void setRightIconColor(int color){
		if(mIconRight != null){
			mIconRight.setTextColor(color);
		}
	}
	
	public void setRightClick(OnClickListener l){
		// Stored as well as attached, so the field always holds the listener most recently given.
		rightClickListener = l;
		if(mIconRight != null){
			mIconRight.setOnClickListener(rightClickListener);
		}
	}
	
	/**
	 * Sets clickable on the inflated child only, not on this frame.
	 */
	public void setViewClickable(boolean clickable) {
		if (view != null) {
			view.setClickable(clickable);
		}
	}
}
