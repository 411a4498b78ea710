/*
 * Adapter that shows each UploadPicItem from the generic base adapter as an UploadImageView.
 * getView recycles a convertView only when it already is an UploadImageView and otherwise builds
 * one from the stored context, logging which path it took.
 */
package com.ralvero.framework.ui.uploadpics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.tools.DEBUG;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;

public class UploadPicsAdapter extends BaseAdapterGeneric<UploadPicItem> {

	public UploadPicsAdapter(Context context) {
		super(context);
	}

	public UploadPicsAdapter(Context context, ArrayList<UploadPicItem> list,
			Boolean append) {
		super(context, list, append);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DEBUG.i("---uploadpic--- " + position);
		UploadImageView image = null;
		// Recycled views of another type are not cast; a fresh UploadImageView is built instead.
		if (convertView != null && convertView instanceof UploadImageView) {
			image = (UploadImageView) convertView;
			DEBUG.i("---uploadpic--- " + position + "   old   " + convertView);
		} else {
			image = new UploadImageView(mContext);
			DEBUG.i("---uploadpic--- " + position + "   new   " + convertView);
		}
		// Every view, fresh or reused, is bound to this position's item, which starts decoding its thumbnail.
		image.setItem(getItem(position));
		return image;
	}

}
