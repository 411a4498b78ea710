/*
 * A list-row view that inflates the item_alert_list layout into itself from every constructor.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.AlertItem;

public class AlertListItemView extends FrameLayout {
	private Context mContext;
	
	public AlertListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public AlertListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public AlertListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		// Because no parent is passed, the layout_* attributes on the layout's root are not
		// applied, and addView gives the child default FrameLayout parameters.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_alert_list, null);
		
		addView(view);
	}
	
	public void setItem(AlertItem item){
		
	}
}
