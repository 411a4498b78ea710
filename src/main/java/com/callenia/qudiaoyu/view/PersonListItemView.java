/*
 * Renders one compact row of a member list. initView inflates the layout once, and setPerson sets
 * the avatar and user name from a FollowMembers entry. The distance field is always hidden, and
 * the sex field is looked up but never filled.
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
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.FollowMembers;

public class PersonListItemView extends FrameLayout{
	private AvatarView view_avatar;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_distance;

	private Context mContext;

	

	public PersonListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public PersonListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public PersonListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void  initView(){
		// Inflated with no parent, so the XML root's layout_ attributes are not applied before
		// addView attaches it.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_person_list, null);
		view_avatar = (AvatarView) root.findViewById(R.id.view_avatar);
		tv_name = (TextView) root.findViewById(R.id.tv_name);
		tv_sex = (TextView) root.findViewById(R.id.tv_sex);
		tv_distance = (TextView) root.findViewById(R.id.tv_distance);
		
		this.addView(root);
	}
	
	/**
	 * Only the avatar and name change per bind; tv_sex keeps whatever the layout set.
	 */
	public void setPerson(FollowMembers p){
		view_avatar.setAvatarInfo(p.getUid(),p.getVerify5(), p.getAvatar());
		tv_name.setText(p.getUsername());
		// Hidden on every bind, so this row never shows a distance.
		tv_distance.setVisibility(View.GONE);
	}
}
