/*
 * Shows the splash ad from Config.SplashAdvUrl for Const.ADV_MILISEC, then leaves. The skip button
 * and the timer both call nextActivity, which opens main when an auth token is held, starting push
 * work if needed, and otherwise opens login. isExit, set in onStop, makes later calls only finish.
 */
package com.callenia.qudiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.utils.PushUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SplashAdvActivity extends Activity{
	
	boolean isExit = false;
	private String api_key = "YOUR_BAIDU_PUSH_API_KEY";
	Runnable mSplashRunnable = new Runnable() {
		
		@Override
		public void run() {
			nextActivity();			
		}
	};
	
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_adv);
		ImageView advView;
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a skip, the timer still fires later; if onStop has run by then, that call
				// only finishes.
				nextActivity();				
			}
		});

		advView = (ImageView) findViewById(R.id.img_adv);
		// No listener is passed, because SplashActivity opens this screen only after this image
		// has loaded.
		mImageLoader.displayImage(Config.SplashAdvUrl, advView, ImageUtils.getGrayBgOptions(), null);
		new Handler().postDelayed(mSplashRunnable, Const.ADV_MILISEC);
	}
	
	private void nextActivity() {
		if (isExit) {
			finish();
		} else {
			Intent intent = new Intent();
			if (hasLogin()) {
				// Same push rule as SplashActivity: start only when unbound, resume each time.
				if (!PushUtils.hasBind(getApplicationContext())) {
					PushManager.startWork(getApplicationContext(),
							PushConstants.LOGIN_TYPE_API_KEY, api_key);
				}
				PushManager.resumeWork(this);
				intent.setClass(this, MainActivity.class);
			} else
				intent.setClass(this, LoginActivity.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	

	
	private boolean hasLogin() {
		// A null or empty token counts as logged out.
		if (UserGlobal.AUTH == null || UserGlobal.AUTH.equals(""))
			return false;
		else
			return true;
	}
	
	@Override
	protected void onStop() {
		isExit = true;
		super.onStop();
	}

}
