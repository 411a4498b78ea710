/*
 * A blacklist row showing avatar, name, a sex icon and a toggle button. setBlackItem copies the
 * fields from a MemberItem, marks the user as blacklisted and refreshes the views. Each tap on the
 * button flips isBlack, redraws the button label, then calls BlackListQuickApi to add the user by
 * username or remove them by uid.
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
import com.callenia.qudiaoyu.api.quickapi.BlackListQuickApi;
import com.callenia.qudiaoyu.model.submodel.MemberItem;

/**
 * 黑名单列表Item
 *
 */
public class BlackListItemView extends FrameLayout {
	protected Context mContext;
	protected boolean isBlack;
	/**
	 * Field initializers run after super() and before initView in the constructor body, so this
	 * listener already exists when initView attaches it.
	 */
	private View.OnClickListener mDeBlackListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The label is redrawn from the new state before the request is sent.
			BlackListItemView.this.isBlack= !BlackListItemView.this.isBlack;
			setBlackStatus();
			if(isBlack){
				// Adding sends username while removing sends uid, so setBlackItem must have filled
				// both before the first tap.
				BlackListQuickApi.getInstance().addBlackList(username);
			}else{
				BlackListQuickApi.getInstance().delBlackList(uid);
			}
		}
	};
	
	
	private AvatarView mAvatarView;
	private TextView mUserNameView;
	private IconTextView mSexIcon;
	private RelativeLayout mFocusBtn;
	private IconTextView mFocusIcon;
	private TextView mFocusView;
	protected String uid;
	protected String username;
	protected String avatarUrl;
	protected String sign;
	protected String vip;
	protected String sex;
	public BlackListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public BlackListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public BlackListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	private void initView(){
		// Uses the item_member_list layout. Each id looked up below must exist in it, or
		// setOnClickListener on a null mFocusBtn throws.
		RelativeLayout view=(RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.item_member_list, null);
		mAvatarView = (AvatarView) view.findViewById(R.id.view_avatar);
		mUserNameView = (TextView) view.findViewById(R.id.tv_name);
		mSexIcon = (IconTextView) view.findViewById(R.id.img_sex);
		mFocusBtn = (RelativeLayout) view.findViewById(R.id.btn_focus);
		mFocusIcon = (IconTextView) view.findViewById(R.id.icon_focus);
		mFocusView = (TextView) view.findViewById(R.id.text_focus);
		mFocusBtn.setOnClickListener(mDeBlackListener);
		
		addView(view);
	}
	
	/**
	 * item must be non-null. Setting isBlack true means every bound row starts in the blacklisted
	 * state with the "解除" label.
	 */
	public void setBlackItem(MemberItem item){
		uid=item.getUid();
		username=item.getUsername();
		avatarUrl=item.getAvatar();
		sign=item.getSightml();
		vip=item.getVerify5();
		avatarUrl=item.getAvatar();
		sex=item.getGender();
		isBlack=true;
		setData();
	}


	private void setData(){
		mAvatarView.setAvatarInfo(uid,vip,avatarUrl);
		mUserNameView.setText(username);
		
		setSex();
		setBlackStatus();
	}

	
	/**
	 * A gender of "1" shows the male icon and "2" the female icon; anything else, including null,
	 * clears the icon.
	 */
	protected void setSex(){
		if("1".equals(sex)){
			mSexIcon.setText(getResources().getString(R.string.male_icon));
		}else if("2".equals(sex)){
			mSexIcon.setText(getResources().getString(R.string.female_icon));
		}else{
			mSexIcon.setText("");
		}
	}
	/**
	 * Both states set the same icon text and color; only the label differs: "解除" while blacklisted
	 * and "加黑名单" after removal.
	 */
	protected void setBlackStatus(){
		if(isBlack){
			mFocusIcon.setText("");
			mFocusIcon.setTextColor(getResources().getColor(R.color.black));
			mFocusView.setText("解除");
			mFocusView.setTextColor(getResources().getColor(R.color.black));
		}else{
			mFocusIcon.setText("");
			mFocusIcon.setTextColor(getResources().getColor(R.color.black));
			mFocusView.setText("加黑名单");
			mFocusView.setTextColor(getResources().getColor(R.color.black));
		}
	}
}
