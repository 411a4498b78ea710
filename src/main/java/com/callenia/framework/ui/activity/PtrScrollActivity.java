/*
 * Puts a subclass-supplied view inside a pull-to-refresh scroll view. initPtrScrollView adds
 * getView() to the inner ScrollView and registers the listener. Pulling down sets mLoadActionType
 * to HeadRefresh and calls loadData. When done, the subclass calls refreshView, which closes the
 * indicators and returns the type to NoAction. Pulling up does nothing.
 */
package com.callenia.framework.ui.activity;

import android.view.View;
import android.widget.ScrollView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.R;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;

public abstract class PtrScrollActivity extends BaseActivity
{
    protected PullToRefreshScrollView mPullScrollView;
    protected ScrollView mScrollView;

    protected void initPtrScrollView()
    {
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
        mPullScrollView.setOnRefreshListener(mOnRefreshListener);
        mScrollView = mPullScrollView.getRefreshableView();
        // A ScrollView holds one direct child, so initPtrScrollView must run only once per
        // activity.
        mScrollView.addView(getView());
        setLastUpdateTime();
    }

    @Override
    protected void onLoadData()
    {
    }

    @Override
    protected void onLoadCancelled()
    {
    }

    PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
        {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
            // A pull during a running load is closed at once rather than starting another load.
            if (mLoadActionType != LoadActionType.NoAction)
            {
                DEBUG.i("loading");
                mPullScrollView.onPullDownRefreshComplete();
                mPullScrollView.onPullUpRefreshComplete();
            }
            else
            {
                mLoadActionType = LoadActionType.HeadRefresh;
                loadData();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
        {
        }
    };

    protected void refreshView()
    {
        dismissLoading();
        mPullScrollView.onPullDownRefreshComplete();
        // Both indicators are closed even though only pull-down starts loads here.
        mPullScrollView.onPullUpRefreshComplete();
        mLoadActionType = LoadActionType.NoAction;
    }

    private void setLastUpdateTime()
    {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }

    protected abstract View getView();

    // 请求数据
    protected abstract void loadData();
}
