/*
 * A row in the list of comments on the user's posts. It shows the commenter's avatar, name,
 * relative time and comment, the original post's author and content, and an optional picture.
 * setComment binds a MyCommentItem to the views found once in initView. Pictures are loaded with
 * Universal Image Loader through a listener that only logs each loading event.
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

public class CommentMeListItemView extends FrameLayout {
	/**
	 * Same key string as ParseUrl.DATATYPE_TID.
	 */
	public static final String DATATYPE_TID = "tid";
	protected TextView text_username;
	protected TextView icon_vip;
	protected TextView text_date;
	protected TextView text_location;
	private Context mContext;
	protected ImageView commentUserimg;
	protected TextView tv_author;
	protected TextView tv_yubo_content;
	protected TextView tv_comment;
	/**
	 * The ImageLoader singleton must have been initialized elsewhere before displayImage is
	 * called, or Universal Image Loader throws.
	 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected AvatarView mAvatarView;
	protected TextView replyBtn;
	public CommentMeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public CommentMeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CommentMeListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_me_list, null);
		// The field is typed TextView, but the view is cast to IconTextView. Its label is the
		// comment icon glyph followed by "回复".
		replyBtn=(IconTextView) view.findViewById(R.id.btn_reply);
		replyBtn.setText(getResources().getString(R.string.comment_icon)+"回复");
		mAvatarView=(AvatarView)view.findViewById(R.id.view_avatar);
		tv_comment=(TextView)view.findViewById(R.id.tv_comment);
		commentUserimg=(ImageView)view.findViewById(R.id.img_yubo);
		tv_author=(TextView)view.findViewById(R.id.tv_author);
		tv_yubo_content=(TextView)view.findViewById(R.id.tv_yubo_content);
		text_username=(TextView)view.findViewById(R.id.text_username);
		icon_vip=(IconTextView)view.findViewById(R.id.icon_vip);
		text_date=(TextView)view.findViewById(R.id.text_date);
		text_location=(TextView)view.findViewById(R.id.text_location);
		addView(view);
	}
	
	public void setComment(MyCommentItem item){
		mAvatarView.setAvatarInfo(item.getAuthorid(),item.getVerify5(),item.getUavatar());
		// getPics() must be non-null. Every picture URL is sent to the same commentUserimg, so at
		// most one picture is visible at a time.
		if(item.getPics().size()>0){
			commentUserimg.setVisibility(View.VISIBLE);
			for(int i=0;i<item.getPics().size();i++){
				setImage(item.getPics().get(i).getSmall());
			}
		}else{
			// GONE rather than INVISIBLE, so a comment without pictures takes no space for the
			// image.
			commentUserimg.setVisibility(View.GONE);
		}
		// getDateMine() must hold a numeric string. Long.valueOf throws NumberFormatException
		// otherwise.
		text_date.setText(Tools.calculateLastTime(Long.valueOf(item.getDateMine())));
		text_username.setText(item.getAuthorMine());
		tv_comment.setText(item.getMessageMine());
		tv_author.setText(item.getAuthorUser());
		tv_yubo_content.setText(item.getContentUser());
	}
	/**
	 * An empty string hides the VIP icon; any other value, including null, shows it.
	 */
	private void setVip(String vip){
		if("".equals(vip)){
			icon_vip.setVisibility(View.GONE);
		}else{
			icon_vip.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Loads the url into commentUserimg using the options from ImageUtils.getSimpleOptions and
	 * reports progress to mLoadingListener.
	 */
	private void setImage(String url){
		mImageLoader.displayImage(url, commentUserimg, ImageUtils.getSimpleOptions(), mLoadingListener);	
	}
	/**
	 * Every callback only writes a DEBUG log line and leaves the view as the loader set it.
	 */
	protected ImageLoadingListener mLoadingListener=new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			DEBUG.i("onLoadingStarted : "+imageUri);
			if(view instanceof ImageView){
				DEBUG.i("onLoadingStarted instanceof");
			}
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			DEBUG.i("onLoadingFailed : "+imageUri);
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			DEBUG.i("onLoadingComplete : "+imageUri);

		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			DEBUG.i("onLoadingCancelled : "+imageUri);
		}
	};
}
