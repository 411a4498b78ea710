/*
 * A fan-list row built on FollowListItemView. decodeData fills the inherited fields from a
 * FollowListItem, marks the row as a fan and derives whether the user already follows back from
 * the low bit of followlevel. Its click listener toggles that follow state and sends the matching
 * FollowQuickApi request by uid.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;

public class FansListItemView extends FollowListItemView {

	public FansListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FansListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FansListItemView(Context context) {
		super(context);
	}
	
	/**
	 * Flips isFocused and redraws the button first, then follows or unfollows by uid to match the
	 * new state.
	 */
	protected View.OnClickListener mFocusClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			isFocused = !isFocused;
			setFocusStatus();
			if( isFocused ){
				FollowQuickApi.getInstance().followUser(uid);
			}else{
				FollowQuickApi.getInstance().unFollowUser(uid);
			}
		}

	};
	
	@Override
	protected void decodeData(FollowListItem item){
		uid=item.getUid();
		username=item.getUsername();
		// sign is set here and replaced by getSightml() further down, so the signature field is
		// what the row keeps.
		sign=item.getBkname();
		vip=item.getVerify5();
		avatarUrl=item.getAvatar();
		isFans=true;
		sex=item.getGender();
		sign=item.getSightml();
		// Only bit 0 of followlevel counts, e.g. 3 & 1 is 1, so 3 means followed, while 2 & 1 is
		// 0, so 2 means not followed.
		isFocused=(item.getFollowlevel() & 0x01) == 0x01;
	}
}
