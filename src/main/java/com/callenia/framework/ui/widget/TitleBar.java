/*
 * Title bar inflated from item_title_bar, with left, centre and right areas filled from TitleBar
 * XML attributes. A side is set up only when it has an image, icon-font text or plain text. An
 * image takes precedence over icon text, and plain text is shown alongside either. The public
 * setters for texts and click listeners write directly to the inflated views, so they work after
 * construction.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

public class TitleBar extends FrameLayout {
	private Context mContext;
	
	TextView mTitleView, mTitleIconTextView, mRightIconTextView, mLeftIconTextView, mLeftTextView;
	String mTitleText = null;
	String mLeftText = null;
	RelativeLayout mLeftArea, mRightArea, mCenterArea;
	ImageView mImgTitle;
	/**
	 * Checked by initView, which then uses mTitleText in place of the XML title.
	 */
	boolean isTitleSet = false;
	OnClickListener mLeftListener, mRightListener, mTitleListener, mTitleImgListener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(attrs);
	}

	/**
	 * Overridable; it runs inside the constructor and leaves the inflated layout as child 0, which
	 * subclasses rely on.
	 */
	protected void initView (AttributeSet attrs){
		// Inflated with no parent, so the root's XML layout params are not applied; addView at the
		// end attaches it with FrameLayout defaults.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_bar, null);
		mTitleView = (TextView) view.findViewById(R.id.titlebar_title);
		ImageView imgLeft = (ImageView) view.findViewById(R.id.titlebar_img_left);
		ImageView imgRight = (ImageView) view.findViewById(R.id.titlebar_img_right);
		mImgTitle = (ImageView) view.findViewById(R.id.titlebar_img_title);
		mLeftTextView = (TextView) view.findViewById(R.id.titlebar_text_left);
		TextView rightTextView = (TextView) view.findViewById(R.id.titlebar_text_right);
		mLeftArea = (RelativeLayout) view.findViewById(R.id.titlebar_left_area);
		mRightArea = (RelativeLayout) view.findViewById(R.id.titlebar_right_area);
		mCenterArea = (RelativeLayout) view.findViewById(R.id.titlebar_center_area);
		mTitleIconTextView = (TextView) view.findViewById(R.id.titlebar_iconfont_title);
		mLeftIconTextView = (TextView) view.findViewById(R.id.titlebar_iconfont_left);
		mRightIconTextView = (TextView) view.findViewById(R.id.titlebar_iconfont_right);

		// -1 marks an absent resource id, matching the getResourceId defaults below.
		int imgLeftResId = -1;
		int imgRightResId = -1;
		int imgTitleResId = -1;
		String titleText = null;
		String leftText = null;
		String rightText = null;
		String titleIconText = null;
		String leftIconText = null;
		String rightIconText = null;
		// Used only when right text is shown; it defaults to black when read from attributes.
		int rightTextColor = 0;

		if (attrs != null) {
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
			titleText = typedArray.getString(R.styleable.TitleBar_title);
			imgLeftResId = typedArray.getResourceId(R.styleable.TitleBar_leftImg, -1);
			imgRightResId = typedArray.getResourceId(R.styleable.TitleBar_rightImg, -1);
			imgTitleResId = typedArray.getResourceId(R.styleable.TitleBar_titleImg, -1);
			leftText = typedArray.getString(R.styleable.TitleBar_leftText);
			rightText = typedArray.getString(R.styleable.TitleBar_rightText);
			titleIconText = typedArray.getString(R.styleable.TitleBar_titleIconText);
			leftIconText = typedArray.getString(R.styleable.TitleBar_leftIconText);
			rightIconText = typedArray.getString(R.styleable.TitleBar_rightIconText);
			rightTextColor = typedArray.getColor(R.styleable.TitleBar_rightTextColor, getResources().getColor(R.color.black));

			typedArray.recycle();
		}

		if (isTitleSet) {
			titleText = mTitleText;
		}

		//如果标题文字不空，显示并设置
		if (null != titleText) {
			mTitleView.setText(titleText);
		}

		//设置标题的点击事件
		if (null != mTitleListener) {
			mTitleView.setOnClickListener(mTitleListener);
		}

		//设置左边的文字，图片，iconfont, 点击事件
		if (-1 != imgLeftResId || leftText != null || leftIconText != null) {
			if (imgLeftResId != -1) {
				imgLeft.setImageResource(imgLeftResId);
				imgLeft.setVisibility(View.VISIBLE);
			} else if (leftIconText != null) {
				mLeftIconTextView.setText(leftIconText);
				mLeftIconTextView.setVisibility(View.VISIBLE);
			}
			
			if (leftText != null){
				mLeftTextView.setText(leftText);
				mLeftTextView.setVisibility(View.VISIBLE);
			}

			// Listener fields are read here during construction; the setters below cover listeners
			// assigned later.
			if (mLeftListener != null) {
				mLeftArea.setOnClickListener(mLeftListener);
			}
		}

		//设置右边的文字，图片，iconfont, 点击事件
		if (-1 != imgRightResId || rightText != null || rightIconText != null) {
			if (imgRightResId != -1) {
				imgRight.setImageResource(imgRightResId);
				imgRight.setVisibility(View.VISIBLE);
			} else if (rightIconText != null) {
				mRightIconTextView.setText(rightIconText);
				mRightIconTextView.setVisibility(View.VISIBLE);
			}
			
			if (rightText != null) {
				rightTextView.setText(rightText);
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setTextColor(rightTextColor);
			}

			if (mRightListener != null) {
				mRightArea.setOnClickListener(mRightListener);
			}
		}

		// Centre image or icon font; its listener goes on the whole centre area rather than on the
		// title text.
		if (-1 != imgTitleResId || titleIconText != null) {
			if (imgTitleResId != -1) {
				mImgTitle.setImageResource(imgTitleResId);
				mImgTitle.setVisibility(View.VISIBLE);
			} else if (titleIconText != null) {
				mTitleIconTextView.setText(titleIconText);
				mTitleIconTextView.setVisibility(View.VISIBLE);
			}

			if (null != mTitleImgListener) {
				mCenterArea.setOnClickListener(mTitleImgListener);
			}
		}

		addView(view);
	}

	/**
	 * Replaces the listener on the title text only; the centre area's listener is set separately
	 * through setTitleImgClickListener.
	 */
	public void setTitleClickListener(OnClickListener l) {
		this.mTitleListener = l;
		if (mTitleView != null){
			mTitleView.setOnClickListener(mTitleListener);
		}
	}

	public void setLeftClickListener(OnClickListener l) {
		this.mLeftListener = l;
		if (mLeftArea != null){
			mLeftArea.setOnClickListener(mLeftListener);
		}
	}

	public void setRightClickListener(OnClickListener l) {
		this.mRightListener = l;
		if (mRightArea != null){
			mRightArea.setOnClickListener(mRightListener);
		}
	}

	public void setTitleImgClickListener(OnClickListener l) {
		this.mTitleImgListener = l;
		if (mCenterArea != null){
			mCenterArea.setOnClickListener(mTitleImgListener);
		}
	}

	public void setTitle(String title) {
		this.mTitleText = title;
		if(mTitleView != null){
			mTitleView.setText(title);
		}
	}
	
	/**
	 * Sets the text only and does not change the left text view's visibility.
	 */
	public void setLeftText(String text) {
		this.mLeftText = text;
		if(mLeftTextView != null){
			mLeftTextView.setText(text);
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden right area takes no space.
	 */
	public void setRightVisiable(boolean visiable) {
		if(mRightArea != null){
			if (visiable){
				mRightArea.setVisibility(View.VISIBLE);
			}else {
				mRightArea.setVisibility(View.GONE);
			}
		}
	}
}
