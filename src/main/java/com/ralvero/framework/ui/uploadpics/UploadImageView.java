/*
 * Shows one picked image as a square thumbnail inside an inflated layout that also holds a gray
 * overlay layer. Binding an item through setItem calls upload, which decodes the item's file at
 * about 1.2 times the item-size dimension and puts the bitmap on both the item and the image view.
 * upload skips decoding while the state field marks uploading or success. An async listener for
 * the upload result hides the overlay on either outcome, saving the returned aid on success and
 * showing a default drawable on failure.
 */
package com.ralvero.framework.ui.uploadpics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.ui.widget.SquareImageView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.UploadPicApi;
import com.callenia.qudiaoyu.model.UploadPicModel;

public class UploadImageView extends FrameLayout {

	private UploadPicItem mUploadItem;

	private SquareImageView mImageView;
	private RelativeLayout mGrayLayer;

	private Context mContext;

	private OnUploadImageListener mUploadListener;
	private final int UPLOAD_STATE_UPLOADING = 1;
	private final int UPLOAD_STATE_UPLOADSUCCESS = 2;
	private final int UPLOAD_STATE_FAILED = 3;
	private String UID = "";

	public UploadImageView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public UploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	private void initView() {
		// With a null parent the root's XML layout parameters are dropped, so addView gives it
		// FrameLayout default parameters.
		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_upload_image, null);
		mImageView = (SquareImageView) view.findViewById(R.id.image_upload);
		mGrayLayer = (RelativeLayout) view.findViewById(R.id.layer_upload);
		addView(view);
	}

	/**
	 * The item must be non-null because getUid is called on it before upload runs.
	 */
	public void setItem(UploadPicItem item) {
		mUploadItem = item;
		UID = item.getUid();
		upload();
	}

	public UploadPicItem getItem(UploadPicItem item) {
		return mUploadItem;
	}

	public void setOnLongClick(OnLongClickListener l) {
		setOnLongClickListener(l);
	}

	public void setOnClick(OnClickListener l) {
		setOnClickListener(l);
	}

	/**
	 * Starts at 0, which matches none of the state constants, so the first upload call decodes.
	 */
	private int uploadState = 0;

	public interface OnUploadImageListener {
		public void success(Bitmap bitmap, String filePath, String url);

		public void failed(Bitmap bitmap, String msg);
	}

	public void setUploadListener(OnUploadImageListener l) {
		mUploadListener = l;
	}

	public void upload() {
		// A view that is uploading or finished keeps its current image.
		if (uploadState == UPLOAD_STATE_UPLOADING || uploadState == UPLOAD_STATE_UPLOADSUCCESS) {
			return;
		}
		if (mUploadItem != null) {
			// The result is truncated, e.g. a 100 px dimension gives 120.0 and a 120 by 120
			// request; a 101 px one gives 121.2 and 121.
			int requestSize = (int) (getResources().getDimensionPixelSize(
					R.dimen.yubo_item_image_size) * 1.2);
			Bitmap bitmap = ImageUtils.decodeBitmapFromFile(
					mUploadItem.getFilepath(), requestSize, requestSize);
			mUploadItem.setBitmap(bitmap);
			mImageView.setImageBitmap(bitmap);
			
		}
	}

	private AsyncListener<UploadPicModel> mUploadPicListener = new AsyncListener<UploadPicModel>() {

		@Override
		public void onSucceed(UploadPicModel result, boolean isCache) {
			mGrayLayer.setVisibility(GONE);
			// The aid from the result is kept on the bound item, so the item must still be set
			// when this runs.
			mUploadItem.setAid(result.getAid());
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			mGrayLayer.setVisibility(GONE);
			// A failed upload swaps the thumbnail for the default drawable while the item keeps
			// its decoded bitmap.
			mImageView.setImageResource(R.drawable.ic_yubo_default);
		}
	};

	UploadPicApi mUploadPicApi;

}
