/*
 * Shows alert items in a pull-to-refresh list, with a back button in the title bar. onCreate wires
 * the title bar, configures the list (pull-up loading on, scroll loading off, divider styling,
 * image-load pausing while scrolling), installs the adapter built by initAdapter and stamps the
 * refresh header with the current time. onLoadData fills the adapter with ten AlertItem entries,
 * and getView draws each one as an AlertListItemView.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.AlertItem;
import com.callenia.qudiaoyu.view.AlertListItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class MyAlertActivity extends BaseActivity {
	TitleBar mTitleBar;
	protected PullToRefreshListView mPullToRefreshView;
	protected ListView alertListView;

	protected BaseAdapterGeneric<AlertItem> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_list_view);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);

		mTitleBar.setLeftClickListener(mOnBackClickListener);
		// Pull-up loading is on but automatic loading on reaching the end is off, so more rows
		// come only from an explicit pull.
		mPullToRefreshView.setPullLoadEnabled(true);
		mPullToRefreshView.setScrollLoadEnabled(false);
		alertListView = mPullToRefreshView.getRefreshableView();
		// The divider drawable comes from a color resource; its height is set separately because a
		// color drawable has no intrinsic height.
		alertListView.setDivider(MyAlertActivity.this.getResources().getDrawable(
				R.color.fragment_bg_color));
		alertListView.setDividerHeight(this.getResources().getDimensionPixelSize(
				R.dimen.yubo_list_divider_height));
		// Must run before setAdapter, since mAdapter stays null until initAdapter assigns it.
		initAdapter();
		alertListView.setAdapter(mAdapter);
		// Pauses image loading both while the user drags the list and while it flings, resuming
		// when scrolling stops.
		alertListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true,
				true));
		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		setLastUpdateTime();
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	@Override
	protected void onLoadData() {
		ArrayList<AlertItem> temp = new ArrayList<AlertItem>();
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		temp.add(new AlertItem());
		mAdapter.setList(temp, false);
	}

	@Override
	protected void onLoadCancelled() {

	}

	protected void initAdapter() {
		mAdapter = new BaseAdapterGeneric<AlertItem>(mActivity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AlertItem item = getItem(position);
				AlertListItemView view;
				// A recycled view is reused only if it is an AlertListItemView; anything else is
				// left aside and a fresh row is built.
				if (convertView != null && convertView instanceof AlertListItemView) {
					view = (AlertListItemView) convertView;
				} else {
					view = new AlertListItemView(mContext);
				}
				// Always rebinds, since a recycled row still shows the item it last held.
				view.setItem(item);
				return view;
			}

		};
	}

	private void setLastUpdateTime() {
		// The header label shows the time this screen was created, formatted by
		// Tools.formatDateTimePtr.
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}

	@Override
	protected void saveTemp() {

	}
}
