/*
 * Shows the signed-in user's profile page: name, avatar and feed, following and follower counts,
 * plus buttons that open settings and list screens, clear the image cache, check for updates and
 * log out. Profile data loads in two stages sharing mLoadActionType: a cached response first, then
 * a network request, each valid result stored in mProfileVariables and drawn by onRefreshView.
 * Click handlers read mProfileVariables when it is set, so they still work before any profile has
 * loaded. Logout chains three steps: the logout call, cookie clearing plus a follow-up request,
 * then the login screen, and it reaches that screen whether each request succeeds or fails.
 */
package com.callenia.qudiaoyu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.PtrScrollFragment;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.AboutUsActivity;
import com.callenia.qudiaoyu.activity.AlertSettingActivity;
import com.callenia.qudiaoyu.activity.BlackListActivity;
import com.callenia.qudiaoyu.activity.EditUserActivity;
import com.callenia.qudiaoyu.activity.FansListActivity;
import com.callenia.qudiaoyu.activity.FavorListActivity;
import com.callenia.qudiaoyu.activity.FollowListActivity;
import com.callenia.qudiaoyu.activity.LoginActivity;
import com.callenia.qudiaoyu.activity.MyTopicActivity;
import com.callenia.qudiaoyu.activity.UserHomePageActivity;
import com.callenia.qudiaoyu.activity.UserYuboListActivity;
import com.callenia.qudiaoyu.activity.WebViewActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FirstApi;
import com.callenia.qudiaoyu.api.LogoutApi;
import com.callenia.qudiaoyu.api.UserProfileApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.FirstModel;
import com.callenia.qudiaoyu.model.UserProfileModel;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;
import com.callenia.qudiaoyu.model.variables.UserProfileVariables;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

public class MineFragment extends PtrScrollFragment implements View.OnClickListener {

	/**
	 * Created lazily by whichever of loadCache or loadData runs first, then reused for both the
	 * cached and the network request.
	 */
	private UserProfileApi mProfileApi;

	private AvatarView mAvatarView;
	private TextView mNickNameView;
	private TextView mAccountView;
	
	private TextView mYuboNumView;
	private TextView mFocusNumView;
	private TextView mFansNumView;
	
	/**
	 * Latest profile that passed isModelRight; null until one arrives, and a later invalid result
	 * leaves the previous value in place.
	 */
	private UserProfileVariables mProfileVariables;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
		// Assigned before initPtrScrollView runs, because the pull-to-refresh setup and the load
		// listeners use this field.
		mPullScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.ptr_scrollview);

		initPtrScrollView();
		
		return rootView;
	}
	
	@Override
	protected View getScrollChildView() {
		// Inflated with no parent; the sex icon in the shared layout is hidden on this page.
		ViewGroup rootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.layout_mine,  null);
		rootView.findViewById(R.id.img_sex).setVisibility(View.GONE);
		
		mAvatarView = (AvatarView)rootView.findViewById(R.id.view_avatar);
		mNickNameView = (TextView)rootView.findViewById(R.id.tv_name);
		mAccountView = (TextView)rootView.findViewById(R.id.tv_person_introduce);
		
		mYuboNumView = (TextView)rootView.findViewById(R.id.tv_yubo_number);
		mFocusNumView = (TextView)rootView.findViewById(R.id.tv_focus_number);
		mFansNumView = (TextView)rootView.findViewById(R.id.tv_fans_number);
		
		// Every clickable view routes to this fragment's onClick, which dispatches on the view id.
		rootView.findViewById(R.id.btn_edit).setOnClickListener(this);
		rootView.findViewById(R.id.btn_my_homepage).setOnClickListener(
				this);
		rootView.findViewById(R.id.btn_my_topic).setOnClickListener(this);
		rootView.findViewById(R.id.btn_my_favor).setOnClickListener(this);
		rootView.findViewById(R.id.btn_alert_setting).setOnClickListener(
				this);
		rootView.findViewById(R.id.btn_blacklist).setOnClickListener(this);
		rootView.findViewById(R.id.btn_clearcache).setOnClickListener(this);
		rootView.findViewById(R.id.btn_feed_back).setOnClickListener(this);
		rootView.findViewById(R.id.btn_check_update).setOnClickListener(
				this);
		rootView.findViewById(R.id.btn_aboutus).setOnClickListener(this);

		rootView.findViewById(R.id.container_yubo_number).setOnClickListener(
				this);
		rootView.findViewById(R.id.container_focus_number)
				.setOnClickListener(this);
		rootView.findViewById(R.id.container_fans_number).setOnClickListener(
				this);
		
		rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
		
		return rootView;
	}

	@Override
	protected void onLoadData() {
		// Marks the cache stage so mApiListener knows to start the network request once the cached
		// result is handled.
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
	}
	
	@Override
	protected void onRefreshView() {
		super.onRefreshView();
		// Only a validated profile is ever stored, so getSpace() is non-null here.
		if(mProfileVariables != null) {
			SpaceItem item = mProfileVariables.getSpace();
			mNickNameView.setText(item.getUsername());
			mAccountView.setText("账号: "+item.getUsername());
			mYuboNumView.setText(item.getFeeds());
			mFocusNumView.setText(item.getFollowing());
			mFansNumView.setText(item.getFollower());
			mAvatarView.setAvatarInfo(item.getUid(), mProfileVariables.getVerify5(), mProfileVariables.getMember_avatar());
		} else {
			mNickNameView.setText(UserGlobal.USERNAME);
			mAccountView.setText("账号: "+UserGlobal.USERNAME);
			mAvatarView.setAvatarInfo(UserGlobal.UID, 
					UserGlobal.VIP, UserGlobal.AVATAR);
		}
	}
	
	private void loadCache() {
		if(mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		mProfileApi.asyncCacheRequest(null, mApiListener);
	}
	
	@Override
	protected void loadData() {
		if(mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		mProfileApi.asyncRequest(null, mApiListener);
	}
	
	private AsyncListener<UserProfileModel> mApiListener = new AsyncListener<UserProfileModel>() {

		@Override
		public void onSucceed(UserProfileModel result, boolean isCache) {
			// Cache stage: apply the cached profile if it is valid, then always switch to
			// FirstLoad and fetch from the network, so an empty or broken cache still ends in a
			// network load.
			if(mLoadActionType == LoadActionType.LoadCache) {
				if(isModelRight(result)) {
					mProfileVariables = result.getVariables();
					onRefreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mProfileVariables = result.getVariables();
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result)) {
						mProfileVariables = result.getVariables();
					}

				}
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read falls through to the network request, the same as a successful
			// one.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				// A failed network load ends the loading indicator and both pull states and resets
				// the action type, leaving the current display as it is.
				dismissLoading();
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				mLoadActionType = LoadActionType.NoAction;
			}
		}
		
	};
	
	/**
	 * Requires the whole chain result, variables and space to be non-null, since onRefreshView
	 * reads the space item without checking it.
	 */
	private boolean isModelRight(UserProfileModel result) {
		return result != null && result.getVariables() != null
				&& result.getVariables().getSpace() != null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.btn_edit:
			onEditClick();
			break;
		case R.id.container_yubo_number:
			onYuboClick();
			break;
		case R.id.container_focus_number:
			onFocusClick();
			break;
		case R.id.container_fans_number:
			onFansClick();
			break;
		case R.id.btn_my_homepage:
			onHomeClick();
			break;
		case R.id.btn_my_topic:
			onTopicClick();
			break;
		case R.id.btn_my_favor:
			onFavorClick();
			break;
		case R.id.btn_alert_setting:
			onAlertClick();
			break;
		case R.id.btn_blacklist:
			onBlacklistClick();
			break;
		case R.id.btn_clearcache:
			onClearCacheClick();
			break;
		case R.id.btn_feed_back:
			onFeedBackClick();
			break;
		case R.id.btn_check_update:
			// The update listener is installed before forceUpdate so its callback handles the
			// result. Auto-popup is turned off, so the dialog appears only through
			// showUpdateDialog in status 0.
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					// Status 0 opens the update dialog, 1 to 3 each show a toast, and any other
					// status is ignored.
					switch (updateStatus) {
					case 0: 
						UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
						break;
					case 1: 
						Toast.makeText(mActivity, "已经是最新版本",Toast.LENGTH_LONG).show();
						break;
					case 2: 
						Toast.makeText(mActivity, "没有wifi连接， 只在wifi下更新",Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(mActivity, "连接超时，请检查您的网络",Toast.LENGTH_SHORT).show();
						break;
					}
				}	
			});
			UmengUpdateAgent.forceUpdate(mActivity);
			break;
		case R.id.btn_aboutus:
			onAboutUsClick();
			break;
		case R.id.btn_logout:
			onLogoutClick();
			break;
		}
	}
	
	private void onEditClick() {
		DEBUG.i("onEditClick");
		Intent intent = new Intent();
		intent.setClass(mActivity, EditUserActivity.class);
		Bundle bundle = new Bundle();
		// If no profile has loaded, the editor starts with an empty bundle and no space item.
		if(mProfileVariables != null) {
			bundle.putSerializable("spaceitem", mProfileVariables.getSpace());
		}
		intent.putExtras(bundle);
		// Request code 1 is not checked in onActivityResult, which reacts only to the result code.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful edit starts a pull-down refresh, so the changed profile is fetched again
		// and redrawn.
		if (resultCode == Activity.RESULT_OK) {
			mPullScrollView.doPullRefreshing(true, 200);
		}
	}
	
	private void onYuboClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, UserYuboListActivity.class);
		if(mProfileVariables != null) {
			// Without a loaded profile, the list opens with no uid or nickname extras.
			intent.putExtra("uid", mProfileVariables.getMember_uid());
			intent.putExtra("nickname", mProfileVariables.getMember_username());
		}
		startActivity(intent);
	}
	
	private void onFocusClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, FollowListActivity.class);
		startActivity(intent);
	}
	
	private void onFansClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, FansListActivity.class);
		startActivity(intent);
	}
	
	private void onHomeClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, UserHomePageActivity.class);
		if(mProfileVariables != null) {
			intent.putExtra("uid", mProfileVariables.getMember_uid());
		}
		startActivity(intent);
	}
	
	private void onTopicClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, MyTopicActivity.class);
		Bundle bundle = new Bundle();
		// Opens the topic list in its "created" mode; the source name is passed as an extra with
		// the intent.
		bundle.putInt("topic_type", MyTopicActivity.TYPE_CREATE);
		bundle.putString("source_name", "我的");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void onFavorClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, FavorListActivity.class);
		startActivity(intent);
	}
	
	private void onAlertClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, AlertSettingActivity.class);
		startActivity(intent);
	}
	
	private void onBlacklistClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, BlackListActivity.class);
		startActivity(intent);
	}
	
	private void onClearCacheClick() {
		new AlertDialog.Builder(mActivity)
		.setMessage("确定要清除缓存?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The disk cache is cleared on a new thread so the UI thread is not blocked. The
				// success toast is shown at once, not when the clearing finishes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						imageLoader.clearDiskCache();
					}
				}).start();
				Tools.showToast(mActivity, "清除缓存成功");
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
	
	private void onFeedBackClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, WebViewActivity.class);
		intent.putExtra("url", "http://feedback.example/f/form");
		startActivity(intent);
	}
	
	private void onAboutUsClick() {
		Intent intent = new Intent();
		intent.setClass(mActivity, AboutUsActivity.class);
		startActivity(intent);
	}
	
	private void onLogoutClick() {
		new AlertDialog.Builder(mActivity)
		.setMessage("确定要退出登录?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before logout shows its own loading indicator.
				dialog.dismiss();
				logout();
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
	
	private void logout() {
		// The loading indicator stays up through the whole logout chain and is dismissed only in
		// jumpToLoginPage.
		showLoading("退出中，请稍等...");
		LogoutApi api = ApiFactory.getInstance().getLogoutApi();
		HashMap<String, Object> getParams = new HashMap<String, Object>();
		// The form hash from ApiGlobal is sent with the logout request as a parameter.
		getParams.put("formhash", ApiGlobal.FORM_HASH);
		api.asyncRequest(getParams, mLogoutListener);
	}
	
	/**
	 * Success and failure take the same path, so a failed server logout still clears local cookies
	 * and returns to login.
	 */
	AsyncListener<BasePostModel> mLogoutListener = new AsyncListener<BasePostModel>() {

		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			callFirstApi();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			callFirstApi();
		}
		
	};
	
	private void callFirstApi() {
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every WebView cookie and syncs the store, so the login session does not survive
		// in the cookie jar.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sent with empty parameters after cookies are cleared; only completion matters, because
		// both callbacks lead to the login page.
		FirstApi firstApi = ApiFactory.getInstance().getFirstApi(false);
		firstApi.asyncRequest(params, mFirstApiListener);
	}
	
	/**
	 * Ignores the response body, since both outcomes finish logout the same way.
	 */
	private AsyncListener<FirstModel> mFirstApiListener = new AsyncListener<FirstModel>() {

		@Override
		public void onSucceed(FirstModel result, boolean isCache) {
			jumpToLoginPage();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			jumpToLoginPage();
		}
	};
	
	private void jumpToLoginPage() {
		dismissLoading();
		Intent intent = new Intent();
		intent.setClass(mActivity, LoginActivity.class);
		startActivity(intent);
		// Finishing the host activity removes the logged-in screens, so Back from the login page
		// does not return to them.
		mActivity.finish();
	}
}
