/*
 * Base for the app's fragment activities, giving subclasses shared fields, a back-button listener
 * and a loading dialog. The lifecycle drives the subclass hooks: onResume reports to MobclickAgent
 * analytics and then calls onLoadData, and onPause reports and then calls saveTemp. Loading
 * therefore runs on every return to the screen, not only the first. mLoadActionType records which
 * kind of load is running, and subclasses set it back to NoAction when they finish.
 */
package com.callenia.framework.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.callenia.framework.ui.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity
{
    
    public static final String INTENT_SOURCE_NAME = "source_name";
    protected final ImageLoader mImageLoader = ImageLoader.getInstance();
    protected BaseActivity mActivity;
    protected FragmentManager mFragmentManager;
    protected LoadingDialog mLoadingDialog;
    protected LoadActionType mLoadActionType = LoadActionType.NoAction;

    /**
     * Shared handler for back buttons in layouts; it finishes this activity.
     */
    protected View.OnClickListener mOnBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };

    // 初始化操作，最后需要loadData，完成加载数据
    protected abstract void onLoadData();

    // 加载过程中结束，需要取消等待etc
    protected abstract void onLoadCancelled();

    // 需要保存的数据，eg:文本框中正在编辑的内容
    protected abstract void saveTemp();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Fields are set before super.onCreate, so they are already non-null for anything that
        // call triggers.
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        mLoadingDialog = new LoadingDialog();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        onLoadData();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        saveTemp();
    }

    /**
     * NoAction means idle. Any other value marks a load in progress, and the pull-to-refresh
     * subclasses use it to ignore new pulls.
     */
    public enum LoadActionType
    {
        NoAction, // 无动作
        FirstLoad, // 首次加载
        HeadRefresh, // 下拉刷新
        FooterLoad, // 上拉加载更多
        ClickRefresh, // 点击刷新
        LoadCache// 加载缓存
    }

    protected void showLoading()
    {
        showLoading("加载中...");
    }

    protected void showLoading(String loadingStr)
    {
        mLoadingDialog.setLoadingMsg(loadingStr);
        // A dialog already showing is not added again, as in BaseFragment.
        if (mLoadingDialog.getDialog() == null)
        {
            mLoadingDialog.show(mFragmentManager, "");
        }
    }

    protected void dismissLoading()
    {
        // The isShown check avoids dismissing a dialog that was never added or is already gone.
        if (mLoadingDialog.isShown())
        {
            mLoadingDialog.dismiss();
        }
    }
    
}
