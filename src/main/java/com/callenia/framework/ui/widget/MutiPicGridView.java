/*
 * Grid of thumbnail images that opens the full-screen ImageDialog when one is tapped. Every
 * constructor runs initView, which builds the adapter, sets auto-fit columns with a fixed width
 * and spacing from dimension resources, then attaches the adapter and click listener. setItems
 * swaps in a list of PicsItem entries; getView loads each item's small URL into a square image,
 * and a click gathers every item's big URL and opens the dialog at the tapped position. mImageUrls
 * feeds both paths, so setItems must run before a click can happen.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.PicsItem;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 多图网格，点击图片后打开大图浏览
 * 
 */
public class MutiPicGridView extends GridViewInScrollView {

	public MutiPicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MutiPicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MutiPicGridView(Context context) {
		super(context);
		initView(context);
	}

	Context mContext;
	/**
	 * 图片Url列表
	 */
	ArrayList<PicsItem> mImageUrls;

	ImageLoader imageLoader = ImageLoader.getInstance();

	BaseAdapterGeneric<PicsItem> mAdapter;

	private void initView(Context context) {
		mContext = context;
		// Must run before setAdapter below, which otherwise would receive a null adapter.
		initAdapter(context);
		setGravity(Gravity.CENTER);
		// AUTO_FIT fits as many columns as the width allows: with 310 px available, 90 px columns
		// and 10 px spacing, (310 + 10) / (90 + 10) gives 3 columns.
		setNumColumns(GridView.AUTO_FIT);
		setColumnWidth(getResources().getDimensionPixelSize(
				R.dimen.yubo_item_image_size));
		setHorizontalSpacing(getResources().getDimensionPixelSize(
				R.dimen.yubo_item_image_spacing));
		setVerticalSpacing(getResources().getDimensionPixelSize(
				R.dimen.yubo_item_image_spacing));
		setAdapter(mAdapter);
		setOnItemClickListener(onItemClick);
	}

	public void setItems(ArrayList<PicsItem> imageUrls) {
		// The list is kept by reference, so the click handler reads the same list the adapter
		// shows.
		mImageUrls = imageUrls;
		mAdapter.setList(mImageUrls, false);
		mAdapter.notifyDataSetChanged();
	}

	private void initAdapter(final Context context) {
		mAdapter = new BaseAdapterGeneric<PicsItem>(context) {

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				SquareImageView view;
				// A recycled view is reused only when it is a SquareImageView; otherwise a new one
				// is created.
				if (convertView != null && convertView instanceof SquareImageView) {
					view = (SquareImageView)convertView;
				} else {
					view = new SquareImageView(mContext);
				}
				view.setBackgroundColor(MutiPicGridView.this.getResources().getColor(R.color.fragment_bg_color));
				PicsItem item = getItem(position);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Clearing the bitmap first keeps a reused view from showing the previous item's
				// image while the new thumbnail loads.
				view.setImageBitmap(null);
				// Grid cells use the item's small URL; the full-size URL is only used by the
				// dialog.
				imageLoader.displayImage(item.getSmall(), view, ImageUtils.getSimpleOptions(), mLoadingListener);
				return view;
			}

		};
	}

	/**
	 * Only the failure callback does anything, logging the URI; the others make no change.
	 */
	private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (view instanceof ImageView) {
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			DEBUG.i("onLoadingFailed : " + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Big URLs are gathered in list order, so the clicked position points at the same
				// image in the dialog.
				ArrayList<String> bigPics = new ArrayList<String>();
				for (int j = 0; j < mImageUrls.size(); j++) {
					bigPics.add(mImageUrls.get(j).getBig());
				}
				// A new dialog is created and shown on every tap, starting on the tapped image.
				ImageDialog dlg = new ImageDialog(mContext, bigPics.toArray(new String[mImageUrls.size()]), position);
				dlg.show();
			}
					  
	};
	

}
