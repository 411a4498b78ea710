/*
 * Renders one row of the comments the user has made, showing the commenter's avatar, name, time
 * and message above the author and text of the post being commented on. initView inflates the row
 * once and hides its reply button. setComment fills every field from one MyCommentItem. The post's
 * picture is loaded asynchronously through the shared image loader, whose listener only logs
 * progress.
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
import com.callenia.qudiaoyu.model.submodel.MyCommentItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyCommentListItemView extends FrameLayout {
	private Context mContext;
	/**
	 * Shared singleton loader, so every row uses the same loader instance.
	 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected AvatarView mAvatarView;
	protected TextView tv_comment;
	protected ImageView commentUserimg;
	protected TextView replyBtn;
	protected TextView text_username;
	protected TextView icon_vip;
	protected TextView text_date;
	protected TextView tv_author;
	protected TextView tv_yubo_content;
	protected TextView text_location;

	public MyCommentListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public MyCommentListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public MyCommentListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_comment_me_list, null);
		// The reply button is kept in this layout but hidden in this row.
		replyBtn = (IconTextView) root.findViewById(R.id.btn_reply);
		replyBtn.setVisibility(View.GONE);

		mAvatarView = (AvatarView) root.findViewById(R.id.view_avatar);

		tv_comment = (TextView) root.findViewById(R.id.tv_comment);
		
		commentUserimg = (ImageView) root.findViewById(R.id.img_yubo);

		tv_author = (TextView) root.findViewById(R.id.tv_author);
		tv_yubo_content = (TextView) root.findViewById(R.id.tv_yubo_content);
		text_username = (TextView) root.findViewById(R.id.text_username);
		icon_vip = (IconTextView) root.findViewById(R.id.icon_vip);
		text_date = (TextView) root.findViewById(R.id.text_date);
		text_location = (TextView) root.findViewById(R.id.text_location);

		this.addView(root);
	}

	/**
	 * Call once per bind; every text field is overwritten, and the picture view is either reloaded
	 * or hidden, so a reused row shows nothing from its previous item.
	 */
	public void setComment(MyCommentItem comment) {
		mAvatarView.setAvatarInfo(comment.getAuthorid(), comment.getVerify5(),
				comment.getUavatar());
		// getPics() must not be null here, since size() is called on it directly.
		if (comment.getPics().size() > 0) {
			commentUserimg.setVisibility(View.VISIBLE);
			// Every picture's small URL is passed to setImage, and all of them target the same
			// single image view.
			for (int i = 0; i < comment.getPics().size(); i++) {
				setImage(comment.getPics().get(i).getSmall());

			}
		}else{
			commentUserimg.setVisibility(View.GONE);
		}
		
		// The date string must be numeric: Long.valueOf throws NumberFormatException on anything
		// else, and the parsed value is handed to Tools.calculateLastTime.
		text_date.setText(Tools.calculateLastTime((Long.valueOf(comment.getDateMine()))));
		// The "Mine" fields fill the commenter part of the row; the "User" fields below fill the
		// post part.
		text_username.setText(comment.getAuthorMine());
		tv_comment.setText(comment.getMessageMine());
		tv_author.setText(comment.getAuthorUser());
		tv_yubo_content.setText(comment.getContentUser());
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
	 * displayImage loads the URL asynchronously into commentUserimg with the shared simple options
	 * and reports to mLoadingListener.
	 */
	private void setImage(String url) {
		mImageLoader.displayImage(url, commentUserimg,
				ImageUtils.getSimpleOptions(), mLoadingListener);
	}

	/**
	 * Each callback only writes the image URI to the debug log and does not change any view.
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
