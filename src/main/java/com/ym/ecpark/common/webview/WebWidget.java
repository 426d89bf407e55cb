/*
 * Inflates the browser layout and exposes its root view and web view for embedding in an activity.
 * The title bar starts hidden. Toolbar image clicks close the activity, step back in web history,
 * or reload the page. startLoadUrl loads the URL held by the given parameters. The constructor
 * does all view lookups, so every method can use the views right away.
 */
package com.ym.ecpark.common.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.common.webview.bean.BrowserParams;

public class WebWidget implements View.OnClickListener {

    private View mRootView;
    private ProgressBar mPbBrowser;
    private CustomWebView mWvBrowser;
    private ImageView mIvLeftFirst;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvRightFirst;
    private ImageView mIvRightSecond;
    private ImageView mIvBrowserError;
    private RelativeLayout mViewError;
    private RelativeLayout mTitleContainer;
    private BrowserParams mBrowserParams;
    private Activity mActivity;
    private SwipeWebView mSwipeWebView;

    public WebWidget(Activity activity) {
        mActivity = activity;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the caller must add getView() to its own view hierarchy.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_browser, null);
        mSwipeWebView = (SwipeWebView) mRootView.findViewById(R.id.swipeWebView);
        mSwipeWebView.setColorSchemeResources(R.color.main_color_blue);
        mPbBrowser = (ProgressBar) mRootView.findViewById(R.id.pbBrowser);
        mWvBrowser = (CustomWebView) mRootView.findViewById(R.id.wvBrowser);
        mViewError = (RelativeLayout) mRootView.findViewById(R.id.rlErrorView);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tvWappBrowserTitle);
        mIvLeftFirst = (ImageView) mRootView.findViewById(R.id.ivWappBrowserLeftFirst);
        mIvLeft = (ImageView) mRootView.findViewById(R.id.ivWappBrowserLeft);
        mIvRightFirst = (ImageView) mRootView.findViewById(R.id.ivWappBrowserRightFirst);
        mTvRight = (TextView) mRootView.findViewById(R.id.tvWappBrowserRight);
        mIvRightSecond = (ImageView) mRootView.findViewById(R.id.ivWappBrowserRightSecond);
        mIvBrowserError = (ImageView) mRootView.findViewById(R.id.ivBrowserError);
        mTitleContainer = (RelativeLayout) mRootView.findViewById(R.id.rtlWappBrowserTitleContainer);

        // Stays hidden until setTitleContainerVisibility shows it.
        mTitleContainer.setVisibility(View.GONE);
        mWvBrowser.setProgressbar(mPbBrowser);

        // Only these four views get this click listener; mTvRight and mIvRightSecond get none
        // here.
        mIvLeftFirst.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRightFirst.setOnClickListener(this);
        mIvBrowserError.setOnClickListener(this);
    }

    /**
     * A null argument is still stored, but loading is skipped and the current page stays.
     */
    public void startLoadUrl(BrowserParams params) {
        mBrowserParams = params;
        if (null == mBrowserParams) {
            return;
        }
        String url = mBrowserParams.getBrowserUrl();
        mWvBrowser.loadUrl(url);
    }

    public void setTitleContainerVisibility(int visibility) {
        if (null != mTitleContainer) {
            mTitleContainer.setVisibility(visibility);
        }
    }

    public void setJavaScriptObserver(JavaScriptObserver observer) {
        mWvBrowser.setJavaScriptObserver(observer);
    }

    public View getView() {
        return mRootView;
    }

    public CustomWebView getWebView() {
        return mWvBrowser;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The plain left button always closes the activity, whatever the web history.
        if (id == R.id.ivWappBrowserLeft) {
            if (null != mActivity) {
                mActivity.finish();
            }
        } else if (id == R.id.ivWappBrowserLeftFirst) {
            // Steps back in web history when possible and otherwise closes the activity, acting
            // like a back key.
            if (null != mWvBrowser && mWvBrowser.canGoBack()) {
                mWvBrowser.goBack();
            } else {
                if (null != mActivity)
                    mActivity.finish();
            }
        } else if (id == R.id.ivWappBrowserRightFirst || id == R.id.ivBrowserError) {
            // The first right button and the error image reload the current page.
            if (null != mWvBrowser)
                mWvBrowser.reload();
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the previous text stays shown.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTvTitle.setText(title);
    }


}
