/*
 * Shows a help screen whose call button places a phone call to a fixed number through ACTION_CALL,
 * with back navigation on the title bar.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;

public class ForgotPWActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpw);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(mOnBackClickListener);
		findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL needs the call permission. A SecurityException or a missing dialer
				// throws at startActivity, and any exception is turned into a short toast instead
				// of a crash.
				try
				{
					Intent intent=new Intent();
				    intent.setAction(Intent.ACTION_CALL);
				    intent.setData(Uri.parse("tel:4000000000"));
				    startActivity(intent);
				}
				catch (Exception e) {
					Toast.makeText(ForgotPWActivity.this, "没有拨号权限", Toast.LENGTH_SHORT).show();
				}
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

}
