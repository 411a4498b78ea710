/*
 * Settings-style row that inflates item_arrow_right_1 into itself, with a left icon, a text, a
 * right icon and a number badge. XML attributes fill the icons and text at construction, and the
 * public setters do the same later. A resource id of -1 hides an icon, and showNews controls the
 * badge.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

public class ArrowItemView extends FrameLayout {

	private Context mContext;

	ImageView mIconLeft;

	ImageView mIconRight;

	TextView mTextView;

	TextView mTipsNumberView;

	private View view;

	public ArrowItemView(Context context) {
		this(context, null);
	}

	public ArrowItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArrowItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		// Inflated without a parent and then attached by addView below, so all setters work on
		// this inner view.
		view = LayoutInflater.from(mContext).inflate(R.layout.item_arrow_right_1, null);
		mIconLeft = (ImageView) view.findViewById(R.id.icon_left);
		mIconRight = (ImageView) view.findViewById(R.id.icon_right);
		mTextView = (TextView) view.findViewById(R.id.item_text);
		mTipsNumberView = (TextView) view.findViewById(R.id.number);
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ArrowItemView);
			// The left icon defaults to -1 and is hidden unless given; the right icon defaults to
			// R.drawable.jt.
			int leftIconResId = a.getResourceId(R.styleable.ArrowItemView_leftIcon, -1);
			int rightIconResId = a.getResourceId(R.styleable.ArrowItemView_rightIcon, R.drawable.jt);
			String text = a.getString(R.styleable.ArrowItemView_text);
			// The values are already copied into locals, so recycling before using them is fine.
			a.recycle();

			setLeftIcon(leftIconResId);
			setRightIcon(rightIconResId);
			setText(text);
		}

		addView(view);
	}

	public void setLeftIcon(int leftIconResId) {
		// -1 hides the icon but nothing shows it again, so a later real id sets the image on a
		// view that stays GONE.
		if (leftIconResId != -1) {
			mIconLeft.setImageResource(leftIconResId);
		} else {
			mIconLeft.setVisibility(View.GONE);
		}
	}

	public void setRightIcon(int rightIconResId) {
		if (rightIconResId != -1) {
			mIconRight.setImageResource(rightIconResId);
			mIconRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			mIconRight.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	@Override
	public void setClickable(boolean clickable) {
		// Applies only to the inflated child; the frame's own clickable state is unchanged.
		if (view != null) {
			view.setClickable(clickable);
		}
	}

	/**
	 * 设置ItemView的点击事件
	 * 
	 * @param l
	 */
	public void setClickable(View.OnClickListener l) {
		// Unlike the boolean form, this makes the frame itself clickable and attaches the listener
		// to it.
		super.setClickable(true);
		setOnClickListener(l);
	}

	public void showNews(int news) {
		// 0 and -1 hide the badge, and any other value is shown: 150 gives "99+" and 7 gives "7".
		if (news == 0) {
			mTipsNumberView.setVisibility(View.GONE);
		} else if (-1 == news) {
			mTipsNumberView.setVisibility(View.GONE);
		} else {
			mTipsNumberView.setVisibility(View.VISIBLE);
			if (news > 99) {
				mTipsNumberView.setText("99+");
			} else {
				mTipsNumberView.setText(news + "");
			}
			mTipsNumberView.setGravity(Gravity.CENTER);
		}
	}
}
