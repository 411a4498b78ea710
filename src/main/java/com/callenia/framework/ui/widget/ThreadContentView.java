/*
 * Renders a post body as a vertical column of text blocks, blank spacers and fixed-width images,
 * built from typed content items. Image values are collected in the order they are added, so
 * tapping any image opens an ImageDialog over every image collected so far, starting at the one
 * tapped.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.YuboContentItem;
import com.callenia.qudiaoyu.view.YuboImageView;

import java.util.ArrayList;

public class ThreadContentView extends FrameLayout {
	private Context mContext;
	private int mContentTextColor;
	private float mContentTextSize;
	private int mLineSpacing;
	private int mPicWidth;
	private LinearLayout mContentContainer;
	/**
	 * Grows across setContent calls, which append to the column rather than replace it.
	 */
	private ArrayList<String> mImageArray = new ArrayList<String>();
	
	public ThreadContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	public ThreadContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ThreadContentView(Context context) {
		this(context, null);
	}
	private void init() {
		mContentTextColor = getResources().getColor(R.color.yubo_content_font_color);
		mContentTextSize = getResources().getDimension(R.dimen.yubo_content_text_size);
		mLineSpacing = getResources().getDimensionPixelSize(R.dimen.yubo_content_text_spacing);
		initView();
	}
	
	private void initView() {
		mContentContainer = new LinearLayout(mContext);
		mContentContainer.setOrientation(LinearLayout.VERTICAL);
		mContentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mContentContainer, lp);
	}
	
	/**
	 * Must be set before setContent, because image sizes are computed from it as items are added.
	 */
	public void setPicWidth(int w) {
		mPicWidth = w;
	}
	
	public void setContent(ArrayList<YuboContentItem> contents) {
		int size = contents.size();
		for (int i = 0; i < size; i++) {
			YuboContentItem content = contents.get(i);
			if ("text".equals(content.getType())) {
				String contentStr = content.getValue();
				// An item that is only CRLF becomes an empty spacer of line-spacing height instead
				// of a text view.
				if (!"\r\n".equals(contentStr)) {
	            	TextView textView = new TextView(mContext);
	            	// Every text block except the first item gets top padding equal to the line
	            	// spacing.
	            	if (i != 0) {
	            		textView.setPadding(0, mLineSpacing, 0, 0);
	            	}
	            	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
	            	textView.setTextColor(mContentTextColor);
	            	textView.setLineSpacing(mLineSpacing, 1f); //设置行距
	            	textView.setText(contentStr);
	            	LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            	mContentContainer.addView(textView, lp);
				} else {
					View view = new View(mContext);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, mLineSpacing);
					mContentContainer.addView(view, lp);
				}
			} else if ("img".equals(content.getType())) {
            	// Keeps the aspect ratio at width mPicWidth using integer maths, e.g. 600 * 720 /
            	// 800 = 540; the item's width must be non-zero.
            	int picHeight = content.getHeight() * mPicWidth / content.getWidth();
				YuboImageView articleImg = new YuboImageView(mContext, content.getValue(), mPicWidth, picHeight);
            	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicWidth, picHeight);
            	lp.gravity = Gravity.CENTER;
                lp.topMargin = 30;
                mImageArray.add(content.getValue());
                // Position of this image among all collected images, fixed for its click handler.
                final int index = mImageArray.size() - 1;
                
                articleImg.setOnImageClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						DEBUG.i("image click");
						ImageDialog dlg = new ImageDialog(
								mContext, 
								mImageArray.toArray(new String[mImageArray.size()]),
								index
							);
						dlg.show();
					}
                });
                mContentContainer.addView(articleImg, lp);
			}
		}
	}
}
