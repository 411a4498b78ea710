/*
 * Row with a left label, a main text and a right IconTextView, filled from the TitleBar attributes
 * leftText, title, titleSingleLine, leftTextWidth and rightText. titleSingleLine defaults to true.
 * leftTextWidth defaults to the item_left_text_width dimension. Only setText is public, so
 * everything else is fixed once the row is constructed.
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

public class ArrowItemViewWithLabel extends FrameLayout {
	
	private Context mContext;

	TextView mLabel;
	TextView mTextView;
	IconTextView mRightIcon;

	private View view;

	public ArrowItemViewWithLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(attrs);
	}

	public ArrowItemViewWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public ArrowItemViewWithLabel(Context context) {
		super(context);
		mContext = context;
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		view = LayoutInflater.from(mContext).inflate(R.layout.item_arrow_right_label, null);
		mLabel = (TextView) view.findViewById(R.id.label_left);
		mTextView = (TextView) view.findViewById(R.id.item_text);
		mRightIcon = (IconTextView) view.findViewById(R.id.icon_right);
		
		// getDimension gives float pixels and the cast truncates them, so 80.7 becomes 80.
		int defaultWidth = (int)getResources().getDimension(R.dimen.item_left_text_width);
		
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
			String labelText = a.getString(R.styleable.TitleBar_leftText);
			String text = a.getString(R.styleable.TitleBar_title);
			boolean titleSingleLine = a.getBoolean(R.styleable.TitleBar_titleSingleLine, true);
			int leftTextWidth = a.getDimensionPixelSize(R.styleable.TitleBar_leftTextWidth, defaultWidth);
			String rightText = a.getString(R.styleable.TitleBar_rightText);
			a.recycle();
			
			setLabel(labelText);
			setTextSingleLine(titleSingleLine);
			setText(text);
			// The width, whether given or the default, is applied to mTextView.
			setLeftTexWidth(leftTextWidth);
			setRightText(rightText);
		}
		
		addView(view);
	}

	private void setLabel(String text) {
		// The label appears only when leftText is given; otherwise it is GONE.
		if (text != null) {
			mLabel.setText(text);
			mLabel.setVisibility(View.VISIBLE);
		} else {
			mLabel.setVisibility(View.GONE);
		}
	}
	
	public void setText(String text){
		mTextView.setText(text);
	}
	
	private void setTextSingleLine(boolean singleLine){
		mTextView.setSingleLine(singleLine);
	}
	
	private void setLeftTexWidth(int width){
		mTextView.setWidth(width);
	}
	
	private void setRightText(String text) {
		// Null keeps the glyph text from the layout instead of clearing it.
		if (text != null) {
			mRightIcon.setText(text);
		}
	}
}
