/*
 * Shows one stream advertisement row: an ad image loaded through the shared ImageLoader with the
 * gray-background options, and a close button whose listener the caller supplies. Tapping the
 * image passes the ad's URL to ParseUrl.startUrl.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.StreamAdvItem;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.utils.ParseUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YuboListAdItemView extends YuboListBaseItemView {

	private RelativeLayout mView;
	private ImageView mAdView;
	private IconTextView mCloseBtn;

	private StreamAdvItem advItem;

	private String imageUrl;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	public YuboListAdItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YuboListAdItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public YuboListAdItemView(Context context) {
		super(context);
	}

	/**
	 * This runs from the base constructor, before this class's field initializers. mView, mAdView
	 * and mCloseBtn have no initializers, so their values survive; an initializer added to one of
	 * them would overwrite what is set here.
	 */
	@Override
	protected void initView() {

		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_stream_ad, null);
		mAdView = (ImageView) mView.findViewById(R.id.img_adv);
		mCloseBtn = (IconTextView)mView.findViewById(R.id.btn_close);

		addView(mView);
	}

	@Override
	public void setYuboItem(final YuboListItem yuboItem, int index) {
		advItem = yuboItem.getStreamAdv();
		
		// The click handler reads the URL from yuboItem when tapped, not when bound.
		imageUrl = yuboItem.getStreamAdv().getImage();
		mImageLoader.displayImage(imageUrl, mAdView,
				ImageUtils.getGrayBgOptions(), null);
		mAdView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ParseUrl.startUrl(mContext, yuboItem.getStreamAdv().getUrl(), null);
			}
		});
	}
	/**
	 * This depends on setYuboItem having set advItem first.
	 */
	private void adToggle(){
		if (advItem.isClosed()) {
			mView.setVisibility(View.GONE);
		}else {
			mView.setVisibility(View.VISIBLE);
		}
	}

	public void setOnCloseClickListener(OnClickListener l){
		mCloseBtn.setOnClickListener(l);
	}
}
