/*
 * Renders one row of the praises the user has given, with the avatar, the name of the post's
 * author, a time, the post content and a praise marker. initView inflates the row once, and
 * setComment fills it from one YuboPraiseItem. The reply button is reused as a label that holds
 * the praise icon followed by a second time value.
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
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.YuboPraiseItem;

public class MyPraiseListItemView extends FrameLayout{
	private IconTextView replyBtn;
	private TextView text_username;
	private AvatarView img_avatar;
	private TextView icon_vip; 
	private TextView text_date;
	private TextView text_location;
	private TextView textview;
	private Context mContext;
	private String url = "http://api.fishing-app.example/uc_server/avatar.php?size=small&uid=";
	public MyPraiseListItemView(Context context) {
		super(context);
		mContext =context;
		initView();
	}

	public MyPraiseListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext =context;
		initView();
	}

	public MyPraiseListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext =context;
		initView();
	}

	
	private void initView(){
		// Inflated with no parent, so the XML root's layout_ attributes are not applied before
		// addView attaches it.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_my_praise_list, null);
		replyBtn = (IconTextView) root.findViewById(R.id.btn_reply);
		text_username = (TextView) root.findViewById(R.id.text_username);
		img_avatar = (AvatarView) root.findViewById(R.id.view_avatar);
		icon_vip = (TextView) root.findViewById(R.id.icon_vip);
		text_date = (TextView) root.findViewById(R.id.text_date);
		text_location = (TextView) root.findViewById(R.id.text_location);
		textview = (TextView) root.findViewById(R.id.textview);
		addView(root);
	}
	
	
	/**
	 * Both getDateline() and getDatelines() must hold numeric strings, because Long.parseLong
	 * throws NumberFormatException otherwise. The first value fills the date field and the second
	 * is used in the praise label.
	 */
	public void setComment(YuboPraiseItem comment) {
		img_avatar.setAvatarInfo(comment.getUid(), comment.getVerify5(),comment.getAvatar());
		text_username.setText(comment.getAuthor());
		text_date.setText(Tools.calculateLastTime(Long.parseLong(comment.getDateline())));
		textview.setText(comment.getContent());
		// Builds the label as the praise icon text immediately followed by the result of
		// calculateLastTime for getDatelines(), with no separator.
		replyBtn.setText(new StringBuilder().append(getResources().getString(R.string.praise_icon)).append(Tools.calculateLastTime(Long.parseLong(comment.getDatelines()))).toString());
		// The button background is removed and the text turned orange, so the button reads as
		// plain text rather than as a button.
		replyBtn.setBackgroundDrawable(null);
		replyBtn.setTextColor(getResources().getColor(R.color.orange));
	}

}
