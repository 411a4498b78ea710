/*
 * Base for the app's fragments: it logs each lifecycle step, keeps the host as a BaseActivity and
 * gives each instance its own LoadingDialog. Once the activity is created, onLoadData runs, and
 * subclasses fill in both onLoadData and onRefreshView. mLoadActionType records which kind of load
 * is under way and starts at NoAction. showLoading and dismissLoading wrap the shared dialog so
 * that it is added once and removed only while visible.
 */
package com.callenia.framework.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	public enum LoadActionType {
		NoAction, FirstLoad, HeadRefresh, FooterLoad, ClickRefresh, LoadCache
	};

	/**
	 * Activity的引用
	 */
	protected BaseActivity mActivity;
	/**
	 * 加载数据的类型
	 */
	protected LoadActionType mLoadActionType = LoadActionType.NoAction;
	/**
	 * 加载显示类
	 */
	protected LoadingDialog mLoadingDialog;
	/**
	 * 图片加载
	 */
	protected final ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DEBUG.i("--onCreate:" + this.getClass().getSimpleName());
		// Created here rather than at field time, so showLoading or dismissLoading called before
		// onCreate would find no dialog.
		mLoadingDialog = new LoadingDialog();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		DEBUG.i("--onAttach:" + this.getClass().getSimpleName());
		// A host that is not a BaseActivity leaves mActivity null.
		if (activity instanceof BaseActivity) {
			mActivity = (BaseActivity) activity;
		}

		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		DEBUG.i("--onActivityCreated:" + this.getClass().getSimpleName());
		// Fallback for when onAttach did not set the reference.
		if (mActivity == null) {
			Activity activity = getActivity();
			if (activity instanceof BaseActivity) {
				mActivity = (BaseActivity) activity;
			}
		}
		super.onActivityCreated(savedInstanceState);
		// Runs after the base call, so each time the host activity is created, including after
		// recreation, the subclass load starts again.
		onRefreshFragment();
	}

	@Override
	public void onDestroyView() {
		DEBUG.i("--onDestroyView:" + this.getClass().getSimpleName());
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		DEBUG.i("--onDetach:" + this.getClass().getSimpleName());
		super.onDetach();
	}

	/**
	 * 刷新Fragment
	 */
	private void onRefreshFragment() {
		onLoadData();
	}

	/**
	 * 加载数据
	 */
	protected abstract void onLoadData();

	/**
	 * 刷新View
	 */
	protected abstract void onRefreshView();

	/**
	 * 显示加载动画
	 */
	protected void showLoading() {
		showLoading("加载中...");
	}

	/**
	 * 显示指定文字的加载动画
	 * 
	 * @param loadingStr
	 *            加载动画上的文字
	 */
	protected void showLoading(String loadingStr) {
		// The message is only picked up when the dialog builds its view, so changing it while the
		// dialog is showing does not update the text.
		mLoadingDialog.setLoadingMsg(loadingStr);
		DEBUG.e("showloading : " + mLoadingDialog);
		// Shown with an empty tag on the fragment's own manager. A dialog already showing is not
		// added again: getDialog is set once a show is carried out and cleared by dismiss.
		if (mLoadingDialog.getDialog() == null) {
			mLoadingDialog.show(getFragmentManager(), "");
		}
	}

	/**
	 * 取消加载动画
	 */
	protected void dismissLoading() {
		DEBUG.e("dismissLoading : " + mLoadingDialog);
		DEBUG.e("isShown : " + mLoadingDialog.isVisible());
		// Only a visible dialog is dismissed; one that has been shown but is not yet on screen is
		// left as it is.
		if (mLoadingDialog.isVisible()) {
			mLoadingDialog.dismiss();
		}
	}
}
