/*
 * Displays one web page inside the app. onCreate inflates the layout, wires the title bar's left
 * button to the back listener, enables JavaScript and loads the URL passed in the intent. The
 * loader hooks from BaseActivity are left empty because all loading is done in onCreate.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;

/**
 * Shows the page of the "url" extra; the session cookies are already in the CookieManager.
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_avd);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(mOnBackClickListener);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks and redirects inside this WebView rather than
		// handing them to an external browser. It is set before loadUrl so that the first load is
		// covered too.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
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
