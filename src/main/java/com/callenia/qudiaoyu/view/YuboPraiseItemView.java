/*
 * Shows one praise entry as a row: it inflates item_yubo_praise into itself once at construction,
 * keeps the avatar, user-name and time views, and fills them from a MemberItem when one is set.
 * Every constructor stores the context before initView, because inflation reads mContext.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.MemberItem;

public class YuboPraiseItemView extends FrameLayout {
	private AvatarView mUserAvatarView;
	private TextView mUserNameView;
	private TextView mTimeView;
	private MemberItem mItem;
	private Context mContext;
	
	
	public YuboPraiseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	public YuboPraiseItemView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		initView();
	}
	public YuboPraiseItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void initView(){
		// Inflated with a null parent and then added, so the layout root's own layout_ attributes
		// are not applied. The root must be a RelativeLayout or the cast fails.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_yubo_praise, null);
		
		mUserAvatarView = (AvatarView) view.findViewById(R.id.view_praise_avatar);
		mUserNameView = (TextView) view.findViewById(R.id.text_praise_username);
		mTimeView = (TextView) view.findViewById(R.id.text_time);
		
		addView(view);
	}
	
	public void setPraiseItem(MemberItem item){
		// A null item is stored but skips refreshView, so the views keep whatever they last
		// showed.
		mItem = item;
		if(mItem != null)
			refreshView();
	}
	
	private void refreshView(){
		mUserNameView.setText(mItem.getUsername());
		mTimeView.setText(Tools.calculateLastTime(mItem.getDateline()));
		mUserAvatarView.setAvatarInfo(mItem.getUid(), mItem.getVerify5(), mItem.getAvatar());
	}

}
