/*
 * Fragment built around a pull-to-refresh ScrollView. A subclass assigns mPullScrollView and then
 * calls initPtrScrollView, which hooks the refresh listener, adds the subclass child view and
 * stamps the last-updated label. A pull down marks a HeadRefresh and calls loadData. When the
 * subclass calls onRefreshView, the loading dialog is hidden, both pull directions are completed
 * and the state returns to NoAction. A pull up does nothing.
 */
package com.callenia.framework.ui.fragment;

import android.view.View;
import android.widget.ScrollView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;

/**
 * 下拉刷新ScrollView的Fragment
 */
public abstract class PtrScrollFragment extends BaseFragment {

	/**
	 * ScrollView的Container
	 */
	protected PullToRefreshScrollView mPullScrollView;
	/**
	 * ScrollView
	 */
	protected ScrollView mScrollView;

	/**
	 * 初始化
	 */
	protected void initPtrScrollView() {
		// mPullScrollView must already be assigned; this is the first use of it.
		mPullScrollView.setOnRefreshListener(mOnRefreshListener);
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.addView(getScrollChildView());
		setLastUpdateTime();
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRefreshView() {
		dismissLoading();
		mPullScrollView.onPullDownRefreshComplete();
		// Both ends are completed so that no indicator is left spinning, whichever one started.
		mPullScrollView.onPullUpRefreshComplete();
		mLoadActionType = LoadActionType.NoAction;
	}

	/**
	 * 需要加载的数据
	 */
	protected abstract void loadData();

	/**
	 * ScrollViewChild
	 * 
	 * @return ScrollViewChild
	 */
	protected abstract View getScrollChildView();

	/**
	 * 下拉刷新触发的回调
	 */
	PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
			// While any load is in progress, the pull is closed at once and ignored, so only one
			// load runs at a time until onRefreshView resets the type.
			if (mLoadActionType != LoadActionType.NoAction) {
				DEBUG.i("loading");
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				return;
			}
			mLoadActionType = LoadActionType.HeadRefresh;
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		}
	};

	/**
	 * 设置上次更新的时间
	 */
	private void setLastUpdateTime() {
		// The label is stamped only during init, not after each refresh.
		String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

}
