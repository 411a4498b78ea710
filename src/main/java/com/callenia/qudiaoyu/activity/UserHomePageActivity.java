/*
 * Shows another user's public profile page: avatar, name, follow and fan counts, signature,
 * verification, city and a preview of their latest post, plus a drop menu to follow, unfollow or
 * blacklist them. Loading runs in two phases through one listener. onLoadData asks for the cached
 * profile, and whatever that returns, the listener switches mLoadActionType to FirstLoad and calls
 * loadData for the network copy. Each valid result is stored in mSpaceModel, and refreshView
 * copies it into the views and rebuilds the menu labels. The click handlers read mSpaceModel, so
 * they act only after a load has filled it.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.PtrScrollActivity;
import com.callenia.framework.ui.widget.ArrowItemViewOfTitle;
import com.callenia.framework.ui.widget.ArrowItemViewWithLabel;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.TransparentTitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.UserProfileApi;
import com.callenia.qudiaoyu.api.quickapi.BlackListQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.UserProfileModel;
import com.callenia.qudiaoyu.model.submodel.LastfeedItem;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.UserHomeDropMenu;

import java.util.HashMap;

public class UserHomePageActivity extends PtrScrollActivity {

	/**
	 * Intent extra keys that callers use to pass the profile owner's uid and username.
	 */
	public static final String DATA_UID = "uid";
	public static final String DATA_USERNAME = "username";
	
	private String UID = "";
	private String USERNAME = "";
	TransparentTitleBar mTitleBar;
	ArrowItemViewOfTitle mUserInfoLabel;
	ArrowItemViewOfTitle mYuboLabel;
	
	AvatarView mAvatarImageView;
	TextView mUsernameTextView;
	TextView mFollowTextView;
	TextView mFansTextView;
	ArrowItemViewWithLabel mSignTextView;
	ArrowItemViewWithLabel mVerifyTextView;
	ArrowItemViewWithLabel mLocationTextView;
	TextView mYuboImgNumTextView;
	ImageView mYuboImageView;
	TextView mYuboContentTextView;
	TextView mYuboDateTextView;
	UserHomeDropMenu mDropMenu;
	RelativeLayout mLastYuboContainer;
	
	/**
	 * Profile last received from the cache or network; it is null until a valid response arrives,
	 * and view updates and menu actions are skipped while it is null.
	 */
	private SpaceItem mSpaceModel;
	private UserProfileApi mProfileApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_home_page);
		mTitleBar = (TransparentTitleBar) findViewById(R.id.title_bar);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		mTitleBar.setRightClickListener(mRightClickListener);
		initPtrScrollView();
		
		UID = getIntent().getStringExtra(DATA_UID);
		USERNAME = getIntent().getStringExtra(DATA_USERNAME);
		mTitleBar.setTitle("个人主页");
		// A missing uid or the signed-in user's own uid hides the right title button, so the
		// follow/blacklist menu cannot be opened on one's own page.
		if (UID == null || UID.equals(UserGlobal.UID)) {
			mTitleBar.setRightVisiable(false);
		}
		
		mDropMenu = new UserHomeDropMenu(this);
		mDropMenu.setMenuClickListener(mMenuClickListener);
	}
	
	@Override
	protected View getView() {
		ViewGroup view = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.layout_user_home_page, null);
		mUserInfoLabel = (ArrowItemViewOfTitle) view.findViewById(R.id.label_user_info);
		mYuboLabel = (ArrowItemViewOfTitle) view.findViewById(R.id.label_yubo);
		mAvatarImageView = (AvatarView) view.findViewById(R.id.view_avatar);
		mUsernameTextView = (TextView) view.findViewById(R.id.tv_account);
		mFollowTextView = (TextView) view.findViewById(R.id.tv_focus);
		mFansTextView = (TextView) view.findViewById(R.id.tv_fans);
		mSignTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_sign);
		mVerifyTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_verify);
		mLocationTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_city);
		mYuboImageView = (ImageView) view.findViewById(R.id.img_yubo);
		mYuboImgNumTextView = (TextView) view.findViewById(R.id.tv_yubo_img_num);
		mYuboContentTextView = (TextView) view.findViewById(R.id.tv_yubo_content);
		mYuboDateTextView = (TextView) view.findViewById(R.id.tv_distance_date);
		mLastYuboContainer = (RelativeLayout) view.findViewById(R.id.container_last_yubo);
		mUserInfoLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The uid from the intent is forwarded unchanged, so the detail screen loads the
				// same profile even before this page's data arrives.
				intent.setClass(mActivity, UserInfoActivity.class);
				intent.putExtra(UserInfoActivity.DATA_UID, UID);
				startActivity(intent);
			}
		});
		mYuboLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, UserYuboListActivity.class);
				// Before any profile has loaded, the list screen is started with no uid or
				// nickname extras.
				if (mSpaceModel != null) {
					intent.putExtra("uid", mSpaceModel.getUid());
					intent.putExtra("nickname",mSpaceModel.getUsername());
				}
				startActivity(intent);
			}
		});
		mLastYuboContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a loaded profile has a latest post; the post is opened by
				// its tid.
				if (mSpaceModel != null && mSpaceModel.getLastfeed() != null) {
					LastfeedItem item = mSpaceModel.getLastfeed();
					Intent intent = new Intent();
					intent.setClass(mActivity, YuboActivity.class);
					intent.putExtra("tid",item.getTid());
					startActivity(intent);
				}
			}
		});
		return view;
	}
	
	@Override
	protected void onLoadData() {
		// Starting in the LoadCache phase makes the listener treat the first callback as the cache
		// answer and chain into the network request.
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
	}
	
	
	private AsyncListener<UserProfileModel> mApiListener = new AsyncListener<UserProfileModel>() {

		@Override
		public void onSucceed(UserProfileModel result, boolean isCache) {
			// The phase is read from mLoadActionType, not from isCache, so the listener relies on
			// the phase being set before each request.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mSpaceModel = result.getVariables().getSpace();
					refreshView();
				}
				// Runs whether or not the cached result was usable, so the network request is
				// always made after the cache answer.
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mSpaceModel = result.getVariables().getSpace();
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result)) {
						mSpaceModel = result.getVariables().getSpace();
					}
					
				}
				// Called even when the network result is invalid; in that case the previously
				// shown profile is redrawn unchanged.
				refreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A cache miss or error still moves on to the network request. Only a failure in a
			// later phase stops loading, closes the progress indicator and ends both pull
			// gestures.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				dismissLoading();
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				mLoadActionType = LoadActionType.NoAction;
			}
		}

	};
	
	/**
	 * The API object is created on first use and shared with loadData; both requests send the same
	 * uid parameter and report to the same listener.
	 */
	private void loadCache() {
		if (mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UID);
		mProfileApi.asyncCacheRequest(params, mApiListener);
	}
	
	@Override
	protected void loadData() {
		if (mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UID);
		mProfileApi.asyncRequest(params, mApiListener);
	}

	@Override
	protected void refreshView() {
		super.refreshView();
		if (mSpaceModel != null) {
			mUsernameTextView.setText(mSpaceModel.getUsername());
			mFollowTextView.setText("关注 : " + mSpaceModel.getFollowing());
			mFansTextView.setText("粉丝 : " + mSpaceModel.getFollower());
			mSignTextView.setText(mSpaceModel.getSightml());
			mVerifyTextView.setText(mSpaceModel.getField4());
			mLocationTextView.setText(mSpaceModel.getField3());
			mAvatarImageView.setAvatarInfo(mSpaceModel.getUid(), mSpaceModel.getVerify5(), mSpaceModel.getAvatar());
			mYuboLabel.setSubText("（" + mSpaceModel.getFeeds() + "）");
			LastfeedItem item = mSpaceModel.getLastfeed();
			if (item != null) {
				// A null picture list counts as zero pictures; with three pictures the label shows
				// 3 followed by its suffix.
				mYuboImgNumTextView.setText((item.getPics() == null ? 0 : item.getPics().size()) + "图");
				mYuboContentTextView.setText(item.getContent());
				mYuboDateTextView.setText(Tools.calculateLastTime(item.getDateline()));
				// With no pictures the image view is not given a new image; otherwise the small
				// version of the first picture is loaded into it.
				if (item.getPics() == null || item.getPics().size() == 0) {
					mYuboImgNumTextView.setText("0图");
				} else {
					mImageLoader.displayImage(item.getPics().get(0).getSmall(), mYuboImageView,
							ImageUtils.getSimpleOptions(), null);
				}
			}
			// Only the exact string "1" counts as followed; null or any other value means not
			// followed, and the menu labels are rebuilt from this flag.
			mIsFocused = "1".equals(mSpaceModel.getFollowed());
			refreshMenu();
		}
	}
	
	/**
	 * A response is usable only when it, its variables and its space entry are all non-null.
	 */
	private boolean isModelRight(UserProfileModel result) {
		if (result == null || result.getVariables() == null || result.getVariables().getSpace() == null) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onLoadCancelled() {
		
	}

	@Override
	protected void saveTemp() {
		
	}
	
	boolean mIsFocused = false;
	protected View.OnClickListener mRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDropMenu.show(mTitleBar);
		}
	};
	
	private BaseMutilItemMenu.MenuItemClickListener mMenuClickListener = new BaseMutilItemMenu.MenuItemClickListener() {
		@Override
		public void onMenuItemClick(int index) {
			onMenuClick(index);
		}
	};
	
	/**
	 * Index 0 toggles following and index 1 blacklists the user by username. The menu is closed
	 * first, and both actions are ignored until a profile has loaded.
	 */
	private void onMenuClick(int index) {
		mDropMenu.dismiss();
		if (mSpaceModel != null) {
			if (index == 0) {
				focusClick();
			} else if (index == 1) {
				BlackListQuickApi.getInstance().addBlackList(mSpaceModel.getUsername());
			}
		}
	}
	
	/**
	 * Slot 0 gets the follow or unfollow label from mIsFocused, and slot 1 always gets the
	 * blacklist label.
	 */
	private void refreshMenu() {
		focusToggle(mIsFocused);
		mDropMenu.getMenuItems().set(1, "加入黑名单");
	}
	
	private void focusClick() {
		// The flag is flipped before the request is sent, so the menu label changes at once rather
		// than waiting for the request's outcome.
		mIsFocused = !mIsFocused;
		if (mIsFocused) {
			FollowQuickApi.getInstance().followUser(mSpaceModel.getUid());
		} else {
			FollowQuickApi.getInstance().unFollowUser(mSpaceModel.getUid());
		}
		focusToggle(mIsFocused);
	}
	
	/**
	 * Writes the label for slot 0 in place, then tells the menu its items changed so the shown
	 * text updates.
	 */
	private void focusToggle(boolean focus) {
		if (focus) {
			mDropMenu.getMenuItems().set(0,"取消关注");
		} else {
			mDropMenu.getMenuItems().set(0,"关注");
		}
		mDropMenu.notifyDaraSetChanged();
	}
}
