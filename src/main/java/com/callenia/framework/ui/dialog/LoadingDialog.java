/*
 * Loading dialog fragment with no title and a translucent theme, showing a message over the
 * loading layout. A message passed to setLoadingMsg is held until onCreateView writes it into
 * loading_text, and onDismiss clears it. Between shows, the next one uses the layout's own text
 * unless a new message is set. The isShown flag turns true when the view is built and false on
 * pause, and setShown can override it.
 */
package com.callenia.framework.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

public class LoadingDialog extends DialogFragment {

	private String mLoadingMsg;

	private boolean isShown = false;

	public static LoadingDialog newInstance() {
		return new LoadingDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loading, null);
		TextView loadingText = (TextView) view.findViewById(R.id.loading_text);
		if (mLoadingMsg != null) {
			loadingText.setText(mLoadingMsg);
		}
		// Only creating the view marks the dialog as shown; show alone does not change this flag.
		isShown = true;
		return view;
	}

	private ProgressBar loadingBar;

	@Override
	public void onPause() {
		isShown = false;
		super.onPause();
	}

	public void setLoadingMsg(int msgid) {
		// getString resolves through the fragment's resources, so this form needs the fragment
		// attached to an activity.
		mLoadingMsg = getString(msgid);
	}

	public void setLoadingMsg(String msg) {
		mLoadingMsg = msg;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cleared before the base dismiss runs, so a later show falls back to the layout text
		// unless a message is set first.
		mLoadingMsg = null;
		super.onDismiss(dialog);
	}

	public boolean isShown() {
		return isShown;
	}
	
	public void setShown(boolean show){
		isShown = show;
	}
}
