/*
 * Lets a user sign in with account and password and, on success, stores the returned profile,
 * starts the push service and opens the main screen. A tap on the login button checks both fields.
 * callLoginApi then builds the request map and fires an asynchronous call. mApiListener receives
 * the result: onSucceed saves the user through saveUserInfo, binds push if it is not yet bound,
 * syncs cookies and hands off to MainActivity, while onFailed shows the error. Register is opened
 * for a result so that a finished registration can close this screen too; password reset is opened
 * without one.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserInfo;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.LoginApi;
import com.callenia.qudiaoyu.greendao.UserInfoDbHelper;
import com.callenia.qudiaoyu.model.LoginModel;
import com.callenia.qudiaoyu.utils.PushUtils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

	EditText mAccountInput;
	EditText mPWInput;

	private LoginApi mLoginApi;
	/**
	 * Request code matched in onActivityResult; only results from the register screen that carry
	 * it are acted upon.
	 */
	final int REQUEST_CODE_REGISTER = 1;
	// 百度云push api key
	private String api_key="YOUR_BAIDU_PUSH_API_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mAccountInput = (EditText) findViewById(R.id.input_account);
		mPWInput = (EditText) findViewById(R.id.input_pw);
		findViewById(R.id.btn_login).setOnClickListener(mLoginClick);
		findViewById(R.id.btn_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, RegisterActivity.class);
						// Started for a result so that onActivityResult can close this screen when
						// registration reports action finish.
						startActivityForResult(intent, REQUEST_CODE_REGISTER);
					}
				});

		findViewById(R.id.btn_forgotpw).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, ForgotPWActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void saveTemp() {

	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onLoadCancelled() {

	}

	View.OnClickListener mLoginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String account = mAccountInput.getText().toString();
			String pw = mPWInput.getText().toString();
			DEBUG.i("account:" + account);

			// Both fields must be non-empty; the text is not trimmed, so whitespace-only input
			// still passes.
			if (!"".equals(account) && !"".equals(pw)) {
				callLoginApi(account, pw);
			} else {
				Toast.makeText(LoginActivity.this, "账号密码不能为空", Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DEBUG.i("onActivityResult : " + resultCode);
		// Closes login only when the register screen returns RESULT_OK with an action extra equal
		// to finish; a null intent or any other action leaves this screen open.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_REGISTER) {
			if(data != null) {
				String action = data.getStringExtra("action");
				if ("finish".equals(action)) {
					finish();
				}
			}
		}
	}

	/**
	 * Calling finish after startActivity removes login from the back stack, so Back from the main
	 * screen does not return here.
	 */
	private void gotoMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Callback passed to asyncRequest in callLoginApi; the isCache flag is ignored in both
	 * branches.
	 */
	private AsyncListener<LoginModel> mApiListener = new AsyncListener<LoginModel>() {

		@Override
		public void onSucceed(LoginModel result, boolean isCache) {
			
			// 保存登录用户信息
			saveUserInfo(result.getVariables().getMember_uid(),result.getVariables().getMember_username(),
					result.getVariables().getMember_avatar(),result.getVariables().getVerify5());
			
			//当有用户登陆之后进入主页面进行如下操作
			if(!PushUtils.hasBind(getApplicationContext())){
				 //开启push 服务
				PushManager.startWork(getApplicationContext(),PushConstants.LOGIN_TYPE_API_KEY,api_key);
	        }
	        // Resumes push whether or not startWork ran just above, using the activity reference
	        // from the base class.
	        PushManager.resumeWork(mActivity);
	        // Flushes in-memory web cookies to persistent storage before leaving this screen.
	        CookieSyncManager.getInstance().sync();
			gotoMainActivity();

		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// Shows the error text from the API layer as given.
			Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Sends username, password and the shared form hash as request parameters; the LoginApi
	 * instance is fetched on the first attempt and reused for later ones.
	 */
	private void callLoginApi(String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("formhash", ApiGlobal.FORM_HASH);
		if (mLoginApi == null) {
			mLoginApi = ApiFactory.getInstance().getLoginApi();
		}
		// Returns at once and the outcome arrives in mApiListener; another tap sends another
		// request.
		mLoginApi.asyncRequest(null, params, mApiListener);
	}


	/**
	 * 保存用户信息
	 */
	private void saveUserInfo(String uid,String username,String avatar,String verify5){
		UserInfoDbHelper dbHelper = UserInfoDbHelper.getInstance();
		// Row id is always 0, with uid, username, avatar and verify5 taken from the login
		// response.
		UserInfo userInfo = new UserInfo(0L,uid,username,avatar,verify5);
		// A storage failure is only logged, so onSucceed still goes on to start push and open the
		// main screen.
		try {
			dbHelper.saveUserInfo(userInfo);
		} catch (Exception e) {
			DEBUG.e("saveUserInfo : " + e.getMessage());
		}
	}
}
