/*
 * Shows a circular avatar picture with an optional badge on top, built by inflating one layout
 * into this FrameLayout. Every constructor funnels into initView, which finds the image and badge
 * views; callers then use setAvatarInfo or the separate setters. setVip chooses the badge text,
 * color and background from a small set of string codes. setUrl hands the URL to the shared
 * Universal Image Loader instance, which fills the circular image asynchronously and reports to a
 * listener that only logs failures.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形头像，带 VIP 角标
 *
 */
public class AvatarViewchengyuan extends FrameLayout {

    private Context mContext;
    private IconTextView mVipView;
    private CircleImageView mAvatarView;
    private String mUid;

    /**
     * Shared library singleton; the library requires init(...) on it before displayImage is
     * called, so that setup must already have happened before setUrl runs.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    public AvatarViewchengyuan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    public AvatarViewchengyuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public AvatarViewchengyuan(Context context) {
        super(context);
        mContext = context;
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        // Inflated with a null parent, so the root's own XML layout size is not applied; addView
        // below attaches it with FrameLayout's default params, which are MATCH_PARENT in both
        // directions.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_avatar_view, null);
        // The casts assume these ids hold a CircleImageView and an IconTextView; if an id is
        // absent the field stays null, which setVip and setAvatarSize check for.
        mAvatarView = (CircleImageView) root.findViewById(R.id.img_avatar);
        mVipView = (IconTextView) root.findViewById(R.id.icon_vip);
        int defaultSize = (int) getResources().getDimension(R.dimen.yubo_list_avatar_size);
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ArrowItemView);
            a.getDimensionPixelSize(0, defaultSize);
            // The TypedArray goes back to the shared pool here and must not be read afterwards.
            a.recycle();
        }
        addView(root);
    }

    /**
     * A null avatarUrl leaves the current picture in place, while a null vip hides the badge.
     */
    public void setAvatarInfo(String uid, String vip, String avatarUrl) {
        setUid(uid);
        setVip(vip);
        if (avatarUrl != null) setUrl(avatarUrl);
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setVip(String vip) {
        if (mVipView != null) {
            // The literals are compared first, so a null vip reaches the null test without a
            // NullPointerException; empty, "0" and null all hide the badge.
            if ("".equals(vip) || "0".equals(vip) || vip == null) {
                mVipView.setVisibility(View.GONE);
            } else if ("1".equals(vip)) {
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
                mVipView.setText(getResources().getString(R.string.vip_fans_team));
                mVipView.setTextColor(getResources().getColor(R.color.vip_3));
                mVipView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_white_bg));
                mVipView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUrl(String url) {
        DEBUG.i("avatar : " + url);
        // Starts an asynchronous load into the circular view with the avatar display options; the
        // result arrives through mLoadingListener.
        mImageLoader.displayImage(url, mAvatarView, ImageUtils.getAvatarOptions(),
                mLoadingListener);
    }

    public void setAvatarSize(int size) {
        if (mAvatarView != null) {
            // Width and height both get size in pixels, keeping the avatar square; RelativeLayout
            // params assume the image's parent in the inflated layout is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            mAvatarView.setLayoutParams(params);
        }
    }

    /**
     * Only the failure callback does anything, logging the URI; start, completion and cancellation
     * are no-ops.
     */
    protected ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {        }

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
}
