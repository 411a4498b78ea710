/*
 * Binds one post from a YuboListItem into an inflated row: author, time, content, counters,
 * pictures, sticky label, location and avatar. It also handles the row's actions. Tapping the row
 * opens YuboActivity for the post, the praise icon sends a praise once, and the more button opens
 * one of two menus. mMyMenu is shown for the user's own posts; mMenu offers favourite, follow,
 * blacklist and report for other people's posts. The follow and favourite flags are copied from
 * the item in setYuboItem, flipped optimistically on click, written back to the item, and shown as
 * menu labels by focusToggle and favToggle. A failed favourite request reverts the flag.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.framework.ui.widget.MutiPicGridView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.WebViewActivity;
import com.callenia.qudiaoyu.activity.YuboActivity;
import com.callenia.qudiaoyu.api.quickapi.BlackListQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FavQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.api.quickapi.PraiseQuickApi;
import com.callenia.qudiaoyu.listener.OnItemOptClickListener;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.MyYuboItemMenu;
import com.callenia.qudiaoyu.window.YuboListItemMenu;

public class YuboListBaseItemView extends FrameLayout implements View.OnClickListener{

	protected Context mContext;
	protected TextView mUserNameView;
	protected TextView mTimeView;
	protected TextView mContentView;
	protected TextView mCommentView;
	protected TextView mPraiseView;
	protected IconTextView mPraiseIcon;
	protected TextView mTopLabel;
	protected AvatarView mAvatarView;
	protected MutiPicGridView mGridView;
	protected YuboListItem mYuboItem;
	protected TextView mLocationIcon;
	protected TextView mLocationTextView;
	protected View mMoreOprationBtn;

	private OnItemOptClickListener mOnItemOptClickListener;

	private String mAuthorName;
	private String mAuthorId;
	/**
	 * Favourite id used to remove the favourite; it comes from the item or from a successful
	 * favourite reply.
	 */
	private String mFavid = "";
	private String mTid;

	private YuboListItemMenu mMenu;
	private MyYuboItemMenu mMyMenu;

	private int mIndex;

	/**
	 * The own-post menu has a single entry, so any index toggles the favourite.
	 */
	BaseMutilItemMenu.MenuItemClickListener mMyMenuClick = new BaseMutilItemMenu.MenuItemClickListener() {

		@Override
		public void onMenuItemClick(int index) {
			mMyMenu.dismiss();
			favClick();
		}
	};

	OnClickListener mFavClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			favClick();
		}
	};

	OnClickListener mFocusClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			focusClick();
		}
	};

	OnClickListener mBlackListClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			BlackListQuickApi.getInstance().addBlackList(mAuthorName);
		}
	};

	OnClickListener mReportClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenu.dismiss();

			Intent intent = new Intent();
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra(
					"url",
					"http://mapi.fishing-host.example/api/mobile/index.php?version=4&module=miscreport&rtype=thread&rid="
							+ mTid);
			mContext.startActivity(intent);
		}
	};

	boolean mIsFocused = false;
	private boolean mIsFaved = false;

	/**
	 * Every constructor chains here, so initView runs once; subclasses that override it replace
	 * this whole layout.
	 */
	public YuboListBaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public YuboListBaseItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public YuboListBaseItemView(Context context) {
		this(context, null);
	}

	protected void initView() {

		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_yubo_base_view, null);
		mMoreOprationBtn = view.findViewById(R.id.btn_more_opr);

		mMenu = new YuboListItemMenu(mContext);
		mMenu.setFavClick(mFavClick);
		mMenu.setFocusClick(mFocusClick);
		mMenu.setBlacklistClick(mBlackListClick);
		mMenu.setReportClick(mReportClick);

		mMyMenu = new MyYuboItemMenu(mContext);
		mMyMenu.setMenuClickListener(mMyMenuClick);

		mAvatarView = (AvatarView) view.findViewById(R.id.view_avatar);

		mUserNameView = (TextView) view.findViewById(R.id.text_username);
		mTimeView = (TextView) view.findViewById(R.id.text_date);
		mContentView = (TextView) view.findViewById(R.id.text_content);
		mCommentView = (TextView) view.findViewById(R.id.btn_comment);
		mPraiseView = (TextView) view.findViewById(R.id.btn_praise);
		mPraiseIcon = (IconTextView)view.findViewById(R.id.icon_praise);
		mTopLabel = (TextView) view.findViewById(R.id.label_top);
		mLocationIcon = (IconTextView) view.findViewById(R.id.icon_location);
		mLocationTextView = (TextView) view.findViewById(R.id.text_location);

		mGridView = (MutiPicGridView) view.findViewById(R.id.gridview_pics);
		
		addView(view);

		mMoreOprationBtn.setOnClickListener(this);
		// The praise request and the count increment run only when the item is not yet marked "1",
		// so repeated taps add one; for example 4 becomes 5. The icon turns orange on every tap.
		mPraiseIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPraiseIcon.setTextColor(getResources().getColor(R.color.orange_qudiaoyu));
				mPraiseView.setTextColor(getResources().getColor(R.color.orange_qudiaoyu));
				String isPraised = mYuboItem.getRecommend();
				if (!"1".equals(isPraised)) {
					PraiseQuickApi.getInstance().praiseYubo(mTid);
					mYuboItem.setRecommend_add(mYuboItem.getRecommend_add()+1);
					mYuboItem.setRecommend("1");
					mPraiseView.setText(""+mYuboItem.getRecommend_add());
				}
			}
		});

		// mYuboItem is read when tapped, so setYuboItem must have run before the row can be
		// clicked.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, YuboActivity.class);
				intent.putExtra("tid", mYuboItem.getTid());
				mContext.startActivity(intent);
			}
		});

	}

	public YuboListItem getYuboItem() {
		return mYuboItem;
	}

	/**
	 * The row can be reused for another item, so every branch below sets both the shown and the
	 * hidden state.
	 */
	public void setYuboItem(YuboListItem yuboItem, int index) {
		this.mYuboItem = yuboItem;
		mIndex = index;
		mAuthorId = mYuboItem.getAuthorid();
		mAuthorName = mYuboItem.getAuthor();
		mTid = mYuboItem.getTid();

		mUserNameView.setText(mYuboItem.getUsername());
		mTimeView.setText(Tools.calculateLastTime(mYuboItem.getDateline()));
		mContentView.setText(mYuboItem.getContent());
		mCommentView.setText(""+mYuboItem.getReplies());
		mPraiseView.setText(""+mYuboItem.getRecommend_add());

		// Subclass layouts may have no picture grid.
		if(mGridView != null)
			mGridView.setItems(mYuboItem.getPics());

		String isPraised = mYuboItem.getRecommend();
		if ("1".equals(isPraised)) {
			mPraiseIcon.setTextColor(getResources().getColor(R.color.orange_qudiaoyu));
			mPraiseView.setTextColor(getResources().getColor(R.color.orange_qudiaoyu));
		}else {
			mPraiseIcon.setTextColor(getResources().getColor(R.color.yubo_subtext_color));
			mPraiseView.setTextColor(getResources().getColor(R.color.black));
		}
		
		if ("1".equals(mYuboItem.getSticky())) {
			mTopLabel.setVisibility(View.VISIBLE);
		} else {
			mTopLabel.setVisibility(View.GONE);
		}

		// "1" is the only value treated as true for the followed, favourited, recommend and sticky
		// fields.
		mIsFocused = "1".equals(mYuboItem.getFollowed());
		mIsFaved = "1".equals(mYuboItem.getFavorited());
		focusToggle(mIsFocused);
		favToggle(mIsFaved);
		mFavid = mYuboItem.getFavid();

		// The location is shown only when the city has a non-empty id; the text is cleared
		// otherwise so a reused row shows no stale name.
		if (yuboItem.getCity() != null && yuboItem.getCity().getId() != null
				&& !"".equals(yuboItem.getCity().getId())) {
			mLocationIcon.setVisibility(View.VISIBLE);
			mLocationTextView.setVisibility(View.VISIBLE);
			mLocationTextView.setText(yuboItem.getCity().getName());
		} else {
			mLocationIcon.setVisibility(View.GONE);
			mLocationTextView.setVisibility(View.GONE);
			mLocationTextView.setText("");
		}

		mAvatarView.setAvatarInfo(mYuboItem.getAuthorid(),
				mYuboItem.getVerify5(), mYuboItem.getAvatar());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_more_opr:
			moreOprClicik();
			break;

		default:
			break;
		}
	}

	private void moreOprClicik() {

		// Comparing with UserGlobal.UID chooses the single-entry own-post menu for the user's own
		// posts.
		if (mYuboItem.getAuthorid().equals(UserGlobal.UID)) {
			mMyMenu.show(this);
		} else {
			mMenu.show(this);
		}

	}

	public void setItemOptClickListener(OnItemOptClickListener l) {
		mOnItemOptClickListener = l;
	}

	private void initMenu() {

	}

	/**
	 * The flag flips before the request, and the item's followed field is set to "1" or "" so a
	 * later rebind shows the same label.
	 */
	private void focusClick(){
		mIsFocused = !mIsFocused;
		if (mIsFocused) {
			FollowQuickApi.getInstance().followUser(mAuthorId);
		} else {
			FollowQuickApi.getInstance().unFollowUser(mAuthorId);
		}
		mYuboItem.setFollowed(mIsFocused ? "1" : "");
		focusToggle(mIsFocused);
	}
	
	private void focusToggle(boolean focus) {
		if (focus) {
			mMenu.setFocusText("取消关注");
		} else {
			mMenu.setFocusText("关注");
		}
	}

	/**
	 * Adding a favourite waits for mFavListener to store the favourite id and mark the item.
	 * Removing one uses the stored mFavid and clears the item's flag at once.
	 */
	private void favClick() {

		mIsFaved = !mIsFaved;
		if (mIsFaved) {
			FavQuickApi.getInstance().favYubo(mTid, mFavListener);
		} else {
			FavQuickApi.getInstance().unFavYubo(mFavid);
			mYuboItem.setFavorited("");
		}
		favToggle(mIsFaved);
	}

	/**
	 * Both menus get the same label, so either menu shows the current state.
	 */
	private void favToggle(boolean fav) {

		if (fav) {
			mMenu.setFavText("取消收藏");
			String[] menus = { "取消收藏" };
			mMyMenu.setMenuItems(menus);
			mMyMenu.notifyDaraSetChanged();
		} else {
			mMenu.setFavText("收藏");
			String[] menus = { "收藏" };
			mMyMenu.setMenuItems(menus);
			mMyMenu.notifyDaraSetChanged();
		}
	}

	AsyncListener<BasePostModel> mFavListener = new AsyncListener<BasePostModel>() {

		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			// When the reply has no values, there is no toast, mFavid is left unchanged and the row
			// goes back to not favourited.
			if (result.getMessage().getValues() != null) {
				Tools.showToast(mContext, "收藏成功");
				mFavid = result.getMessage().getValues().getFavid();
				mYuboItem.setFavid(mFavid);
				mYuboItem.setFavorited("1");
			} else {
				mIsFaved = false;
				favToggle(false);
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			mIsFaved = false;
			favToggle(false);
		}
	};

}
