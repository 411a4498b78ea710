/*
 * Startup screen that decides which screen comes next. onCreate schedules mSplashRunnable after
 * Const.SPLASH_MILISEC. Meanwhile, when the window gains focus, loadPicsFirst displays the stored
 * splash pictures and records the last one's URL in Config.SplashAdvUrl, and the image listener
 * sets isSplashAdvReady once that image finishes loading. When the delay ends, the first API call
 * runs. Success stores the auth token, the user, the splash pictures and the stream ads; failure
 * falls back to the user stored earlier. nextActivity opens the ad screen if the image is ready,
 * otherwise main or login, and isExit, set in onStop, turns each later step into a plain finish.
 */
package com.callenia.qudiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.SplashPic;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.UserInfo;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FirstApi;
import com.callenia.qudiaoyu.greendao.SplashPicDbHelper;
import com.callenia.qudiaoyu.greendao.UserInfoDbHelper;
import com.callenia.qudiaoyu.model.FirstModel;
import com.callenia.qudiaoyu.model.submodel.SplashItem;
import com.callenia.qudiaoyu.model.submodel.StreamAdvItem;
import com.callenia.qudiaoyu.utils.PushUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends Activity {

	ImageView mAdvView;

	/**
	 * Set in onStop and read by the runnable, nextActivity and gotoMainActivity.
	 */
	boolean isExit = false;
	/**
	 * Read only when nextActivity runs, so it reflects whether the ad image finished loading
	 * before the API answered.
	 */
	boolean isSplashAdvReady = false;

	private String api_key = "YOUR_BAIDU_PUSH_API_KEY";

	Runnable mSplashRunnable = new Runnable() {

		@Override
		public void run() {
			// If the user left during the delay, no API call is made.
			if (isExit) {
				finish();
			} else {
				callFirstApi();
			}
		}
	};

	private FirstApi mFirstApi;
	private AsyncListener<FirstModel> mApiListener = new AsyncListener<FirstModel>() {

		@Override
		public void onSucceed(FirstModel result, boolean isCache) {
			// AUTH is set first, so if a later step throws, for example on a missing data object,
			// the token and user are kept, the remaining saves are skipped, and nextActivity still
			// runs.
			try {
				UserGlobal.AUTH = result.getVariables().getAuth();
				saveUserInfo(result.getVariables().getMember_uid(), result
						.getVariables().getMember_username(), result
						.getVariables().getMember_avatar(), result
						.getVariables().getVerify5());
				savePics(result.getVariables().getData().getSplash());
				saveStreamAdvs(result.getVariables().getData()
						.getStreamadv());
			} catch (Exception e) {
			}
			nextActivity();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			DEBUG.i("error:" + error);
			// Id 0 is the fixed key that saveUserInfo always writes, so this reads the last user
			// saved.
			UserInfo info = UserInfoDbHelper.getInstance().loadUserInfo(0L);
			if (info != null) {
				UserGlobal.UID = info.getUid();
				UserGlobal.USERNAME = info.getUsername();
				UserGlobal.AVATAR = info.getAvatar();
				// This offline path goes straight to main, skipping the ad check, the token check
				// and the push start done in nextActivity.
				gotoMainActivity();
			} else {
				// With no stored user, hasLogin depends only on whatever AUTH already holds in
				// UserGlobal.
				nextActivity();
			}
		}
	};

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	ArrayList<String> mSplashAdvs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		mSplashAdvs = new ArrayList<String>();
		mAdvView = (ImageView) findViewById(R.id.img_adv);
		// The delay counts from onCreate, not from when the pictures load.
		new Handler().postDelayed(mSplashRunnable, Const.SPLASH_MILISEC);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs every time focus returns, so the pictures can be requested more than once.
		if (hasFocus) {
			loadPicsFirst();
		}
	}

	private boolean hasLogin() {
		// A null or empty token counts as logged out.
		if (UserGlobal.AUTH == null || UserGlobal.AUTH.equals(""))
			return false;
		else
			return true;
	}

	private boolean hasAd() {
		return isSplashAdvReady;
	}

	protected ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			DEBUG.i("onLoadingFailed : " + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only the image whose URL equals Config.SplashAdvUrl sets the flag; the other
			// pictures finishing does not.
			if (imageUri.equals(Config.SplashAdvUrl)) {
				isSplashAdvReady = true;
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	@Override
	protected void onStop() {
		isExit = true;
		super.onStop();
	}

	private void callFirstApi() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mFirstApi == null)
			mFirstApi = ApiFactory.getInstance().getFirstApi(false);
		mFirstApi.asyncRequest(params, mApiListener);
	}

	private void nextActivity() {
		if (isExit) {
			finish();
		} else {
			Intent intent = new Intent();
			// The ad screen then makes the main-or-login decision itself.
			if (hasAd())
				intent.setClass(this, SplashAdvActivity.class);
			else {
				if (hasLogin()) {
					// Push work is started only when not yet bound, but resumed on every login
					// pass.
					if (!PushUtils.hasBind(getApplicationContext())) {
						PushManager.startWork(getApplicationContext(),
								PushConstants.LOGIN_TYPE_API_KEY, api_key);
					}
					PushManager.resumeWork(this);
					intent.setClass(this, MainActivity.class);
				} else
					intent.setClass(this, LoginActivity.class);
			}
			// Together with finish below, this keeps the splash screen off the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	private void gotoMainActivity(){
		// As in nextActivity, a callback arriving after the screen was left only finishes it.
		if (isExit) {
			finish();
			return;
		}
		Intent intent = new Intent();		
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void saveUserInfo(String uid, String username, String avatar,
			String vip) {
		UserInfoDbHelper dbHelper = UserInfoDbHelper.getInstance();
		// Always id 0, the same key onFailed loads, so each call writes the one cached user row.
		UserInfo userInfo = new UserInfo(0L, uid, username, avatar, vip);
		try {
			dbHelper.saveUserInfo(userInfo);
		} catch (Exception e) {
			DEBUG.e("saveUserInfo : " + e.getMessage());
		}
	}

	private void savePics(ArrayList<SplashItem> items) {
		SplashPicDbHelper dbHelper = SplashPicDbHelper.getInstance();
		try {
			// An exception stops the loop; pictures saved before it stay in the database.
			for (int i = 0; i < items.size(); i++) {
				SplashPic pic = new SplashPic();
				pic.setAdid(items.get(i).getId());
				pic.setImage(items.get(i).getImage());
				pic.setStarttime(items.get(i).getStarttime());
				pic.setEndtime(items.get(i).getEndtime());
				pic.setDateline(items.get(i).getDateline());
				dbHelper.saveSplashPic(pic);
			}
		} catch (Exception e) {
		}
	}

	private void saveStreamAdvs(ArrayList<StreamAdvItem> items) {
		// The list from the response is kept as is and read later by SearchResultActivity.
		Config.StreamAdvs = items;
	}

	private void loadPicsFirst() {
		SplashPicDbHelper dbHelper = SplashPicDbHelper.getInstance();
		List<SplashPic> splashList = dbHelper
				.loadAllSplashPic(System.currentTimeMillis() / 1000);
		DEBUG.i("splash splashList : " + splashList);
		if (splashList != null) {
			DEBUG.i("splash size : " + splashList.size());
			// Every picture is sent to the same ImageView in turn, but only the last one's URL is
			// recorded as the splash ad.
			for (int i = 0; i < splashList.size(); i++) {
				mImageLoader.displayImage(splashList.get(i).getImage(),
						mAdvView, ImageUtils.getGrayBgOptions(),
						mLoadingListener);
				if (i == splashList.size() - 1) {
					DEBUG.i("splash SplashAdvUrl : "
							+ splashList.get(i).getImage());
					Config.SplashAdvUrl = splashList.get(i).getImage();
				}
			}
		}
	}
}
