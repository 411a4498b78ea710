/*
 * A contact row showing a member's avatar and username. setContactItem stores the MemberItem and
 * redraws only when it is non-null, so passing null keeps whatever the row showed before.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.MemberItem;

public class ContactItemView extends FrameLayout {
	private Context mContext;
	private AvatarView mUserAvatarView;
	private TextView mUserNameView;
	private MemberItem mItem ;
	
	
	public ContactItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ContactItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
		mUserAvatarView = (AvatarView) view.findViewById(R.id.view_contact_avatar);
		mUserNameView = (TextView) view.findViewById(R.id.text_contact_username);
		addView(view);
	}

	public void setContactItem(MemberItem item){
		mItem = item;
		if(mItem !=null){
			refreshView();
		}
		
	}
	
	/**
	 * Reads mItem, so it is only called after the null check. The avatar view receives the uid,
	 * the verify5 value and the avatar URL.
	 */
	private void refreshView(){
		mUserNameView.setText(mItem.getUsername());

		mUserAvatarView.setAvatarInfo(mItem.getUid(), mItem.getVerify5(), mItem.getAvatar());
	}
}
