/*
 * Counterpart of BaseActivity for a plain Activity rather than a FragmentActivity. It has the same
 * fields, back listener, LoadActionType and abstract hooks, with onResume calling onLoadData and
 * onPause calling saveTemp, but it makes no MobclickAgent calls. Its LoadActionType is a separate
 * enum from BaseActivity's, so values of the two cannot be mixed.
 */
package com.callenia.framework.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.callenia.framework.ui.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class TopicBaseActivity extends Activity
{
    protected TopicBaseActivity mActivity;
    protected LoadingDialog mLoadingDialog;
    protected LoadActionType mLoadActionType = LoadActionType.NoAction;
    protected final ImageLoader mImageLoader = ImageLoader.getInstance();
    protected FragmentManager mFragmentManager;
    public static final String INTENT_SOURCE_NAME = "source_name";

    protected View.OnClickListener mOnBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Unlike BaseActivity, mFragmentManager is not assigned here.
        mActivity = this;
        mLoadingDialog = new LoadingDialog();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so onLoadData must cope with being called repeatedly.
        onLoadData();
    }

    // 初始化操作，最后需要loadData，完成加载数据
    protected abstract void onLoadData();

    // 加载过程中结束，需要取消等待etc
    protected abstract void onLoadCancelled();

    // 需要保存的数据，eg:文本框中正在编辑的内容
    protected abstract void saveTemp();

    public enum LoadActionType
    {
        NoAction, // 无动作
        FirstLoad, // 首次加载
        HeadRefresh, // 下拉刷新
        FooterLoad, // 上拉加载更多
        ClickRefresh, // 点击刷新
        LoadCache// 加载缓存
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        saveTemp();
    }

    protected void showLoading()
    {
        showLoading("加载中...");
    }

    /**
     * Only stores the message; unlike BaseActivity, this version never shows the dialog.
     */
    protected void showLoading(String loadingStr)
    {
        mLoadingDialog.setLoadingMsg(loadingStr);
    }

    protected void dismissLoading()
    {
        if (mLoadingDialog.isShown())
        {
            mLoadingDialog.dismiss();
        }
    }

}
