/*
 * Row with a title and an optional subtitle, read from the TitleBar attributes title and subText.
 * The subtitle is visible only when its text is non-null. setText is private, so outside code can
 * change only the subtitle after construction.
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

public class ArrowItemViewOfTitle extends FrameLayout {
	
	private Context mContext;

	TextView mTextView;
	TextView mSubTextView;

	private View view;

	public ArrowItemViewOfTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(attrs);
	}

	public ArrowItemViewOfTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public ArrowItemViewOfTitle(Context context) {
		super(context);
		mContext = context;
		// With no attributes, both texts keep whatever the layout defines.
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		view = LayoutInflater.from(mContext).inflate(R.layout.item_arrow_right_title, null);
		mSubTextView = (TextView) view.findViewById(R.id.tv_subtext);
		mTextView = (TextView) view.findViewById(R.id.item_text);
		
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
			String subText = a.getString(R.styleable.TitleBar_subText);
			String text = a.getString(R.styleable.TitleBar_title);
			a.recycle();
			
			setSubText(subText);
			setText(text);
		}
		
		addView(view);
	}

	public void setSubText(String text) {
		// Visibility is set both ways, so a subtitle hidden by null reappears when it is later
		// given text.
		if (text != null) {
			mSubTextView.setText(text);
			mSubTextView.setVisibility(View.VISIBLE);
		} else {
			mSubTextView.setVisibility(View.GONE);
		}
	}
	
	private void setText(String text){
		mTextView.setText(text);
	}
}
