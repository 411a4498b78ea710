// A replacement for the pull-to-refresh library: a header, the refreshable view and a footer in a vertical LinearLayout.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
    protected static final String NO_MORE_DATA = "没有更多数据了";

    private final TextView mHeader;
    protected final TextView mFooter;
    private final T mRefreshableView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop, mPullDistance;
    private OnRefreshListener<T> mListener;
    private boolean mPullRefreshEnabled = true, mPullLoadEnabled;
    protected boolean mHasMoreData = true;
    private CharSequence mLastUpdated;
    private int mState = IDLE, mPulling = IDLE;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createBar(context);
        mRefreshableView = createRefreshableView(context);
        mFooter = createBar(context);
        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    // Loading when the list merely scrolls to its end is not offered; the app always passes false.
    public void setScrollLoadEnabled(boolean enabled) {
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated = label;
    }

    /**
     * smoothScroll is ignored in this stub: the header bar simply appears, where the library
     * scrolls the header into view.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDown();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (mState == PULL_DOWN) {
            mState = IDLE;
            showBar(mHeader, null);
        }
    }

    public void onPullUpRefreshComplete() {
        if (mState == PULL_UP) {
            mState = IDLE;
            showBar(mFooter, mHasMoreData ? null : NO_MORE_DATA);
        }
    }

    // A drag that starts at the top (or end) of the refreshable view is taken from it here.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == IDLE) {
            checkPull(ev.getY() - mDownY);
        }
        return mPulling != IDLE;
    }

    /**
     * Unlike the library, which drags the header or footer in with the finger, the content never
     * moves here; only the bar's text follows the pull distance.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            mPulling = IDLE;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPulling == IDLE) {
                checkPull(dy);
            }
            if (mPulling == PULL_DOWN) {
                showBar(mHeader, dy >= mPullDistance ? "松开后刷新" : "下拉可以刷新");
            } else if (mPulling == PULL_UP) {
                showBar(mFooter, -dy >= mPullDistance ? "松开后加载更多" : "上拉可以加载更多");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
            if (mPulling == PULL_DOWN && up && dy >= mPullDistance) {
                startPullDown();
            } else if (mPulling == PULL_UP && up && -dy >= mPullDistance) {
                startPullUp();
            } else if (mPulling != IDLE) {
                showBar(mHeader, null);
                showBar(mFooter, mHasMoreData ? null : NO_MORE_DATA);
            }
            mPulling = IDLE;
            break;
        }
        return true;
    }

    private void checkPull(float dy) {
        if (mState != IDLE) {
            return;
        }
        if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
            mPulling = PULL_DOWN;
        } else if (-dy > mTouchSlop && mPullLoadEnabled && mHasMoreData && isReadyForPullUp()) {
            mPulling = PULL_UP;
        }
    }

    private void startPullDown() {
        mState = PULL_DOWN;
        mHasMoreData = true;
        showBar(mFooter, null);
        showBar(mHeader, mLastUpdated == null ? "正在刷新..." : "正在刷新...\n最后更新时间：" + mLastUpdated);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUp() {
        mState = PULL_UP;
        showBar(mFooter, "正在加载...");
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    private static TextView createBar(Context context) {
        TextView bar = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setVisibility(GONE);
        return bar;
    }

    protected static void showBar(TextView bar, CharSequence text) {
        bar.setText(text);
        bar.setVisibility(text == null ? GONE : VISIBLE);
    }
}
