/*
 * Dialog fragment base that switches to a full-screen, untitled light theme in onCreate, so
 * subclass dialogs cover the screen.
 */
package com.callenia.framework.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 全屏DialogFragment的基类
 */
public class BaseFullScreenFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}
}
