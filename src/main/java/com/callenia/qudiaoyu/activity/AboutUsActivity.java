/*
 * Shows a static about screen whose back button uses the base activity's listener and whose text
 * is built once in onCreate; the load and save hooks are empty because nothing is fetched or kept.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(mOnBackClickListener);
		TextView info = (TextView) findViewById(R.id.tv_info);
		// For app name A and version 1.0 the text reads "A V1.0".
		info.setText(getString(R.string.app_name) + " V" + Config.VERSION_Name);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onLoadCancelled() {
	}

	@Override
	protected void saveTemp() {
	}
}
