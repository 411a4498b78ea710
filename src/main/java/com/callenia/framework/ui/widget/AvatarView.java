/*
 * Circular avatar with a VIP badge that opens UserHomePageActivity for its user when tapped.
 * setAvatarInfo stores the uid, sets the badge from a code string and, when a URL is given, loads
 * the image through the shared ImageLoader with the avatar display options. The loading listener
 * only logs failures. The uid is read when the click happens, so it must be set before the user
 * can tap.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.activity.UserHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends FrameLayout {

	private Context mContext;

	private CircleImageView mAvatarView;

	private IconTextView mVipView;

	private String mUid;

	/**
	 * 图片加载
	 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * 图片加载监听器
	 */
	protected ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			DEBUG.i("onLoadingFailed : " + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(attrs);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public AvatarView(Context context) {
		super(context);
		mContext = context;
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_avatar_view, null);
		mAvatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
		mVipView = (IconTextView) view.findViewById(R.id.icon_vip);

		int defaultAvatarSize = (int) getResources().getDimension(R.dimen.yubo_list_avatar_size);

		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ArrowItemView);
			a.getDimensionPixelSize(0, defaultAvatarSize);
			a.recycle();
		}

		// mUid is read when the tap happens, so a view whose uid was never set sends a null uid
		// extra.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, UserHomePageActivity.class);
				intent.putExtra("uid", mUid);
				mContext.startActivity(intent);
			}
		});

		addView(view);
	}
	
	public void setAvatarInfo(String uid , String vip , String avatarUrl){
		setUid(uid);
		setVip(vip);
		// A null URL skips loading, so the image already shown stays in place.
		if(avatarUrl != null){
			setUrl(avatarUrl);
		}
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setVip(String vip) {
		if (mVipView != null) {
			// Empty, "0" and null hide the badge. A code outside these and 1 to 3 leaves the badge
			// exactly as it was.
			if ("".equals(vip) || "0".equals(vip) || vip == null) {
				mVipView.setVisibility(View.GONE);
			} else if ("1".equals(vip)) {
				// Codes 1 and 2 share the vip_official_icon glyph and differ only in colour.
				mVipView.setText(getResources().getString(R.string.vip_official_icon));
				mVipView.setTextColor(getResources().getColor(R.color.vip_1));
				mVipView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_white_bg));
				mVipView.setVisibility(View.VISIBLE);
			} else if ("2".equals(vip)) {
				mVipView.setText(getResources().getString(R.string.vip_official_icon));
				mVipView.setTextColor(getResources().getColor(R.color.vip_2));
				mVipView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_white_bg));
				mVipView.setVisibility(View.VISIBLE);
			} else if ("3".equals(vip)) {
				// Code 3 uses the vip_fans_team glyph with its own colour.
				mVipView.setText(getResources().getString(R.string.vip_fans_team));
				mVipView.setTextColor(getResources().getColor(R.color.vip_3));
				mVipView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_white_bg));
				mVipView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setUrl(String url) {
		DEBUG.i("avatar : " + url);
		// Loading runs through the shared ImageLoader, and mLoadingListener logs the URI if it
		// fails.
		mImageLoader.displayImage(url, mAvatarView, ImageUtils.getAvatarOptions(), mLoadingListener);
	}
	
	public void setAvatarSize(int size){
		if(mAvatarView != null){
			// Replaces any existing layout params with a square of the given pixel size, and the
			// parent must accept RelativeLayout params.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			mAvatarView.setLayoutParams(params);
		}
	}
}
