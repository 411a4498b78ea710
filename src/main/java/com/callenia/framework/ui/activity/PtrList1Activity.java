/*
 * Adds a pull-to-refresh list on top of BaseActivity. initPtrListView wires the list from the
 * layout. Each pull sets mLoadActionType to HeadRefresh or FooterLoad and calls the subclass's
 * loadData. The subclass fetches data, updates page and hasMoreData, then calls refreshView, which
 * closes the indicators and sets the type back to NoAction. A pull that arrives while the type is
 * not NoAction is closed at once instead of starting a second load.
 */
package com.callenia.framework.ui.activity;

import android.widget.ListView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.R;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class PtrList1Activity extends BaseActivity
{
    /**
     * Page number for loadData; it starts at 1 and only subclasses change it.
     */
    protected int page = 1;
    /**
     * Tells the footer whether more pages remain, but it is passed only after a FooterLoad.
     */
    protected boolean hasMoreData = true;
    protected PullToRefreshListView mPullToRefreshView;
    protected ListView mListView;

    /**
     * Call after setContentView with a layout that holds ptr_list_view, or findViewById returns
     * null and the next line throws.
     */
    protected void initPtrListView()
    {
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_list_view);
        // Loading more needs an explicit pull up at the footer; scrolling to the end does not
        // start it.
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mListView = mPullToRefreshView.getRefreshableView();
        initListView();
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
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

    protected void initListView()
    {
        mListView.setDivider(getResources().getDrawable(R.color.yubo_comment_divider_color));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gray_line_size));
        // Pauses image loading while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
                true, true));
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
            // Closing both indicators stops a pull made during a running load from leaving the
            // header or footer spinning.
            if (mLoadActionType != LoadActionType.NoAction)
            {
                DEBUG.i("loading");
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            }
            else
            {
                mLoadActionType = LoadActionType.HeadRefresh;
                loadData();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            DEBUG.i("onFooterRefresh");
            if (mLoadActionType != LoadActionType.NoAction)
            {
                DEBUG.i("loading");
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
            }
            else
            {
                mLoadActionType = LoadActionType.FooterLoad;
                loadData();
            }
        }
    };

    /**
     *  刷新列表
     */
    protected void refreshView()
    {
        dismissLoading();
        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();
        // hasMoreData applies only to footer loads; a head refresh leaves the footer state as it
        // was.
        if (mLoadActionType == LoadActionType.FooterLoad)
        {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }
        // Resetting to NoAction lets the next pull start a load. A subclass that never calls
        // refreshView blocks every later pull.
        mLoadActionType = LoadActionType.NoAction;
    }

    // 请求数据，需要在这个函数处理page的应用
    protected abstract void loadData();

    private void setLastUpdateTime()
    {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }
}
