/*
 * Wraps a CustomWebView in a pull-to-refresh layout that reloads the page when pulled and keeps
 * the spinner in step with page progress. After inflation it finds the web view by id and
 * registers itself as the refresh listener and as the web view's extension listener. Scroll
 * callbacks keep the refresh gesture enabled only while swiping is allowed and the page sits at
 * its top. Touch interception lets downward drags shorter than half the screen height pass to the
 * web view.
 */
package com.ym.ecpark.common.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ym.ecpark.common.webview.utils.WebUiUtils;

/**
 * <p>
 * description: swipe 组件
 */
public class SwipeWebView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, OnCustomWebViewExtentListener {

    private static final float DEFAULT_WEBVIEW_TOUCH_SLOP = 200f;

    private CustomWebView mWebView;
    /**
     * True from a pull-triggered reload until progress reaches 100; only during that time does
     * onWebViewProgress drive the spinner.
     */
    private boolean mLoading;
    private float mInitialDownY;
    /**
     * Half the screen height in pixels, set in init. A downward drag must reach it before the
     * layout may take over touches.
     */
    private int mTouchSlop;
    /**
     * User-level switch; onCustomScrollChange combines it with the scroll position when deciding
     * whether to enable the layout.
     */
    private boolean mSwipeEnable = true;

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.mSwipeEnable = swipeEnable;
        if (isEnabled() != mSwipeEnable) {
            setEnabled(mSwipeEnable);
        }
    }

    public SwipeWebView(Context context) {
        super(context);
        init(context);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // For example, a 1920px tall screen gives a threshold of 960px.
        mTouchSlop = WebUiUtils.getScreenHeight(getContext()) / 2;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Returns true only when the web view had history and stepped back, so callers can close the
     * screen otherwise.
     */
    public boolean goBack() {
        if (null == mWebView) {
            return false;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mInitialDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float yDiff = ev.getY() - mInitialDownY;
                // Upward drags give a negative difference, which is always below the threshold, so
                // they stay with the web view. With a 960px threshold, a 500px downward drag is
                // not intercepted either.
                if (yDiff < mTouchSlop) {
                    return false;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    public void initView() {
        setOnRefreshListener(this);
        // mWebView is assigned only here, so the inflated layout must contain a CustomWebView with
        // id wvBrowser.
        mWebView = (CustomWebView) findViewById(R.id.wvBrowser);
        mWebView.setOnCustomWebViewExtentListener(this);
    }

    @Override
    public void onRefresh() {
        mWebView.reload();
        mLoading = true;
    }

    @Override
    public boolean onWebViewProgress(View v, int newProgress) {
        if (mLoading) {
            // Completion hides the spinner and ends the pull-triggered state.
            if (newProgress >= 100) {
                setRefreshing(false);
                mLoading = false;
                return true;
            }
            if (!isRefreshing()) {
                setRefreshing(true);
            }
            return true;
        } else {
            // Returns false for loads that were not started by a pull.
            return false;
        }
    }

    @Override
    public void onCustomScrollChange(View v, int l, int t, int oldl, int oldt) {
        if (v == mWebView) {
            // The refresh gesture stays enabled only when swiping is allowed and the page is at
            // its top, so pulling down inside a scrolled page scrolls the page instead.
            if (mSwipeEnable && mWebView.getWebScrollY() == 0) {
                if (!isEnabled()) {
                    setEnabled(true);
                }
            } else {
                if (isEnabled()) {
                    setEnabled(false);
                }
            }
        }
    }

}
