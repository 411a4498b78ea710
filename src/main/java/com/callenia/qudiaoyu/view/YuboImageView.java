/*
 * Shows one remote image in a frame that stacks four children (a centred spinner, the image, a
 * failure panel and a click-to-load panel) and keeps one of them visible through setViewStatus.
 * Loading follows the view's position: a posted check after construction, and every scroll change
 * of the view tree, compare the view's screen y with thresholds taken from Config.SCREEN_HEIGHT.
 * Near the screen they call loadImage; far from it they call releaseImage. Downloads go through
 * the shared ImageLoader, and mLoadingListener moves the view to SUCCEED or FAILED.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class YuboImageView extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {

	private View mNoImageTypeView;
	private ProgressBar mProgressBar;
	private ImageView mImageView;
	private View mFailLoadedView;

	private Context mContext;
	private String mImageUrl;
	private Bitmap mLoadedImage;
	private int mPicWidth;
	private int mPicHeight;
	/**
	 * Stays true after releaseImage, and mLoadedImage is kept, so with pictures switched off a
	 * released image can be shown again without a download.
	 */
	private boolean isLoaded = false;
	private int mStatusUpperThreshold;
	private int mStatusLowerThreshold;

	private enum LoadStatus {
		LOADING, SUCCEED, CLICK_TYPE, FAILED, DEFAULT
	}

	private LoadStatus mCurrentStatus;
	private OnClickListener mOnImageClickListener;

	public YuboImageView(Context context, String url, int imageWidth,
			int imageHeigth) {
		super(context);

		mContext = context;
		mImageUrl = url;

		mImageView = new ImageView(context);
		// This placeholder is shown in the DEFAULT state, and releaseImage puts it back.
		mImageView.setImageResource(R.drawable.ic_launcher);

		mProgressBar = new ProgressBar(context);
		LayoutParams lp = new FrameLayout.LayoutParams(50, 50);
		lp.gravity = Gravity.CENTER;
		addView(mProgressBar, lp);
		setBackgroundColor(getResources().getColor(R.color.lightgray));

		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(mImageView);

		mFailLoadedView = LayoutInflater.from(mContext).inflate(
				R.layout.article_image_fail_loaded, null);
		addView(mFailLoadedView);

		// The same layout is inflated a second time, and this copy's tip text is replaced with a
		// load prompt.
		mNoImageTypeView = LayoutInflater.from(mContext).inflate(
				R.layout.article_image_fail_loaded, null);
		TextView textView = (TextView) mNoImageTypeView
				.findViewById(R.id.failed_tips_text_view);
		textView.setText("点击加载图片");
		addView(mNoImageTypeView);

		mPicWidth = imageWidth;
		mPicHeight = imageHeigth;
		// With SCREEN_HEIGHT 1920 the upper threshold is 960 and the lower is 1920 + 960 = 2880,
		// so images are kept from half a screen above the visible area to half a screen below it.
		mStatusUpperThreshold = Config.SCREEN_HEIGHT >> 1;
		mStatusLowerThreshold = Config.SCREEN_HEIGHT + mStatusUpperThreshold ;
		getViewTreeObserver().addOnScrollChangedListener(this);

		setViewStatus(LoadStatus.DEFAULT);
		// The location is read once the view has been laid out in a window; before that it is zero.
		post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				getLocationOnScreen(location);
				if (location[1] < mStatusLowerThreshold) {
					loadImage();
				}else {
					setViewStatus(LoadStatus.DEFAULT);
				}
			}
		});

	}

	/**
	 * SUCCEED has no break: after it sets the bitmap, FIT_XY scaling and the click listener, it
	 * falls through to default and shows the image alone. mCurrentStatus is the guard that
	 * loadImage and releaseImage read.
	 */
	private void setViewStatus(LoadStatus status) {
		switch (status) {
		case LOADING:
			mProgressBar.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			mFailLoadedView.setVisibility(View.GONE);
			mNoImageTypeView.setVisibility(View.GONE);
			break;
		case SUCCEED:
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setImageBitmap(mLoadedImage);
			mImageView.setOnClickListener(mOnImageClickListener);
			isLoaded = true;
		default:
			mProgressBar.setVisibility(View.GONE);
			mFailLoadedView.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
			mNoImageTypeView.setVisibility(View.GONE);
			break;
		case CLICK_TYPE:
			mProgressBar.setVisibility(View.GONE);
			mFailLoadedView.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
			mNoImageTypeView.setVisibility(View.VISIBLE);
			// Tapping the prompt starts the download directly, without the Config.IS_SHOW_PIC
			// check in loadImage.
			mNoImageTypeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setViewStatus(LoadStatus.LOADING);
					ImageLoader.getInstance().displayImage(mImageUrl,
							mImageView, ImageUtils.getSimpleOptions(),
							mLoadingListener);
				}
			});
			break;
		case FAILED:
			mProgressBar.setVisibility(View.GONE);
			mFailLoadedView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			mNoImageTypeView.setVisibility(View.GONE);
			break;
		}
		mCurrentStatus = status;
	}

	private void loadImage() {
		// Skipping LOADING and SUCCEED stops repeated scroll events from restarting a download.
		if (mCurrentStatus != LoadStatus.LOADING
				&& mCurrentStatus != LoadStatus.SUCCEED) {
			if (Config.IS_SHOW_PIC) {
				setViewStatus(LoadStatus.LOADING);
				ImageLoader.getInstance()
						.displayImage(mImageUrl, mImageView,
								ImageUtils.getSimpleOptions(), mLoadingListener);
			} else {
				// With pictures off, a bitmap downloaded earlier is shown again; if there is none,
				// the click-to-load prompt is shown.
				if (isLoaded) {
					setViewStatus(LoadStatus.SUCCEED);
				} else {
					setViewStatus(LoadStatus.CLICK_TYPE);
				}
			}
		}
	}

	private void releaseImage() {
		// Only a shown image is released, so the next loadImage downloads it again when pictures
		// are on.
		if (mCurrentStatus == LoadStatus.SUCCEED) {
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setImageResource(R.drawable.ic_launcher);
			setViewStatus(LoadStatus.DEFAULT);
		}
	}
	
	@Override
	public void onScrollChanged() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Example with thresholds 960 and 2880: a view 300 high at y = -1400 ends at -1100, which
		// is below -960, so it is released. At y = 3000 it is released. At y = 500 it loads.
		if (location[1] + getHeight()  < -mStatusUpperThreshold) {
			releaseImage();
		} else if (location[1] > mStatusLowerThreshold) {
			releaseImage();
		} else if (location[1] + getHeight() > -mStatusUpperThreshold) {
			loadImage();
		} else if (location[1] < mStatusLowerThreshold) {
			loadImage();
		}
	}

	/**
	 * Failures, cancellations and a null bitmap all end in loadFailed.
	 */
	ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			loadFailed(view);
			view.invalidate();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				mLoadedImage = loadedImage;
				setViewStatus(LoadStatus.SUCCEED);
			} else {
				loadFailed(view);
			}
			view.invalidate();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadFailed(view);
			view.invalidate();
		}
	};

	private void loadFailed(View targetView) {
		setViewStatus(LoadStatus.FAILED);
		// The retry listener removes itself after starting the download, and the next failure
		// installs a new one.
		mFailLoadedView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setViewStatus(LoadStatus.LOADING);
				ImageLoader.getInstance().displayImage(mImageUrl,
						mImageView, ImageUtils.getSimpleOptions(),
						mLoadingListener);
				mFailLoadedView.setOnClickListener(null);
			}
		});
	}

	public void setOnImageClickListener(OnClickListener onImageClickListener) {
		mOnImageClickListener = onImageClickListener;
		// If the image is not shown yet, setViewStatus(SUCCEED) applies the listener later.
		if (mCurrentStatus == LoadStatus.SUCCEED) {
			mImageView.setOnClickListener(mOnImageClickListener);
		}
	}
}
