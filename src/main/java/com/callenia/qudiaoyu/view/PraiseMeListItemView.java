/*
 * Renders one row of praises that other users gave the current user's posts. It reuses the
 * comment-row layout, with the reply button hidden, and shows the praising user's avatar, name and
 * time above the post's author, content and first picture area. setComment fills the row from one
 * YuboPraiseItem. The picture is loaded asynchronously through the shared image loader, whose
 * listener only logs progress.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.YuboPraiseItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public  class PraiseMeListItemView extends FrameLayout {
	IconTextView replyBtn;
	private TextView text_username;
	private AvatarView img_avatar;
	private TextView icon_vip;
	private TextView text_date;
	private TextView tv_author;
	private TextView tv_yubo_content;
	private String url = "http://api.fishing-app.example/uc_server/avatar.php?size=small&uid=";
	private ImageView img_yubo;
	private TextView commentTextView;
	private Context mContext;
	
	public PraiseMeListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PraiseMeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public PraiseMeListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	
	/**
	 * Shared singleton loader, so every row uses the same loader instance.
	 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	private void initView(){
		
		// Same layout as the comment rows; the location and comment text fields it contains are
		// not filled here.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_comment_me_list, null);
		replyBtn = (IconTextView) root.findViewById(R.id.btn_reply);
		replyBtn.setVisibility(View.GONE);
		
		img_avatar = (AvatarView) root.findViewById(R.id.view_avatar);
		
		icon_vip = (TextView) root.findViewById(R.id.icon_vip);
		text_username = (TextView) root.findViewById(R.id.text_username);
		text_date = (TextView) root.findViewById(R.id.text_date);
		
		tv_author = (TextView) root.findViewById(R.id.tv_author);
		tv_yubo_content = (TextView) root.findViewById(R.id.tv_yubo_content);
		img_yubo = (ImageView) root.findViewById(R.id.img_yubo);


		addView(root);
		
	}
	
	
	/**
	 * Every field is overwritten on each bind, and the picture view is either reloaded or hidden.
	 */
	public void setComment(YuboPraiseItem comment) {
		img_avatar.setAvatarInfo(comment.getUid(), comment.getVerify5(),comment.getAvatar());
		
		
		// Both a null list and an empty list hide the picture view; only a non-empty list shows it
		// and starts the loads.
		if (comment.getPics()!=null) {
			if (comment.getPics().size()>0) {
				img_yubo.setVisibility(View.VISIBLE);
				// Every picture's small URL is passed to setImage, and all of them target the same
				// img_yubo view.
				for (int i = 0; i < comment.getPics().size(); i++) {
					setImage(comment.getPics().get(i).getSmall());
				}
			}else{
				img_yubo.setVisibility(View.GONE);
			}
			
		}else{
			img_yubo.setVisibility(View.GONE);
		}
		text_username.setText(comment.getUsername());
		// getDatelines() must be numeric, because Long.valueOf throws NumberFormatException
		// otherwise.
		text_date.setText(Tools.calculateLastTime((Long.valueOf(comment.getDatelines()))));
		
		tv_author.setText(comment.getAuthor());
		tv_yubo_content.setText(comment.getContent());
	}
	
	/**
	 * An empty string hides the VIP icon; any other value, including null, shows it.
	 */
	private void setVip(String vipLevel) {
		if ("".equals(vipLevel)) {
			icon_vip.setVisibility(View.GONE);
		} else {
			icon_vip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * displayImage loads the URL asynchronously into img_yubo with the shared simple options and
	 * reports to mLoadingListener.
	 */
	private void setImage(String url) {
		mImageLoader.displayImage(url, img_yubo,
				ImageUtils.getSimpleOptions(), mLoadingListener);
	}
	
	/**
	 * Each callback only writes the image URI to the debug log.
	 */
	protected ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			DEBUG.i("onLoadingStarted : " + imageUri);
			if (view instanceof ImageView) {
				DEBUG.i("onLoadingStarted instanceof");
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
			DEBUG.i("onLoadingComplete : " + imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			DEBUG.i("onLoadingCancelled : " + imageUri);
		}
	};
}
