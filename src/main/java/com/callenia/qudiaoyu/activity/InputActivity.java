/*
 * Edits one text value for a caller. The title, starting value and input type come in through the
 * DATA_* extras. The right title-bar button returns the edited text under DATA_VALUE with
 * RESULT_OK and finishes. init must run after the extras are read, because it builds the title,
 * hint and text from them.
 */
package com.callenia.qudiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;

public class InputActivity extends BaseActivity {

	public static final String DATA_TITLE = "title";
	/**
	 * The same key carries the starting value in and the edited result back to the caller.
	 */
	public static final String DATA_VALUE = "value";
	public static final String DATA_TYPE = "datatype";
	
	
	public static final int INPUT_TYPE_NORMAL = 0;
	public static final int INPUT_TYPE_NUMBER = 1;
	
	
	private TitleBar mTitleBar;
	private EditText mInputView;
	private String titleName = "编辑资料";
	private int type;
	private String value = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mInputView = (EditText) findViewById(R.id.input);
		// A missing type defaults to INPUT_TYPE_NORMAL.
		type = getIntent().getIntExtra(DATA_TYPE, INPUT_TYPE_NORMAL);
		// getStringExtra returns null for a missing extra, and the result replaces the field
		// defaults above.
		titleName = getIntent().getStringExtra(DATA_TITLE);
		value = getIntent().getStringExtra(DATA_VALUE);
		init();
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		mTitleBar.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The text is returned as typed, with no check; an empty field returns an empty
				// string.
				intent.putExtra(DATA_VALUE, mInputView.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
	}


	private void init() {
		mTitleBar.setTitle(titleName);
		mInputView.setHint("请输入" + titleName);
		mInputView.setText(value);
		// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
		if(type == INPUT_TYPE_NUMBER)
		mInputView.setKeyListener(new DigitsKeyListener(false,true));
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
