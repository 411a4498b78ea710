/*
 * Renders one row of a topic's featured users, with avatar, name, gender icon and a text button to
 * follow or unfollow. setPerson stores the uid, derives isFocused from the item's followed flag
 * and draws the button. A click on the button flips isFocused, redraws the button and sends the
 * matching follow or unfollow request for the stored uid. The button is hidden when the row shows
 * the signed-in user.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.submodel.TopicStarsItem;

public class StarPersonListItemView extends FrameLayout {
	private AvatarView mAvatarView;
	private TextView tv_name;
	private IconTextView tv_sex;
	private TextView tv_attention;
	private TextView star_pepole_introduction;
	private Context mContext;

	public StarPersonListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public StarPersonListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public StarPersonListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_starperson_list, null);
		mAvatarView = (AvatarView) root.findViewById(R.id.view_avatar);
		tv_name = (TextView) root.findViewById(R.id.tv_name);
		tv_sex = (IconTextView) root.findViewById(R.id.tv_sex);
		star_pepole_introduction = (TextView) root.findViewById(R.id.star_pepole_introduction);
		tv_attention = (TextView) root.findViewById(R.id.tv_attention);
		
		// Wired once here; the listener uses the uid and isFocused from the last setPerson call.
		tv_attention.setOnClickListener(mFocusClickListener);
		
		this.addView(root);
	}

	/**
	 * p.getFollowed() must not be null. Only the exact string "1" counts as followed; any other
	 * value, such as "0" or "", counts as not followed.
	 */
	public void setPerson(TopicStarsItem p) {
		uid = p.getUid();
		mAvatarView.setAvatarInfo(uid, p.getVerify5(), p.getAvatar());
		tv_name.setText(p.getUsername());
		UserGlobal.setGenderIcon(p.getGender(), tv_sex, mContext);
		// The introduction text is hidden on every bind.
		star_pepole_introduction.setVisibility(View.GONE);
		if (p.getFollowed().equals("1")) {
			isFocused=true;
		}else {
			isFocused=false;
		}
		setFocusStatus();
	}

	/**
	 * Hides the button when uid is the signed-in user's own id; otherwise it shows the unfollow
	 * text while following and the follow text when not.
	 */
	protected void setFocusStatus() {
		if (UserGlobal.UID.equals(uid)) {
			tv_attention.setVisibility(View.GONE);
		} else {
			tv_attention.setVisibility(View.VISIBLE);
			if (isFocused) {
				tv_attention.setText("取消关注");
			} else {
				tv_attention.setText("关注");
			}
		}
	}
	protected boolean isFocused;
	FollowQuickApi mFollowQuickApi;
	private String uid;
	protected OnClickListener mFocusClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button text changes before the request is sent, so the row updates without
			// waiting for the server.
			isFocused = !isFocused;
			setFocusStatus();
			
			if (isFocused) {
				FollowQuickApi.getInstance().followUser(uid);
			} else {
				FollowQuickApi.getInstance().unFollowUser(uid);
			}
		}
	};
}
