package com.ym.ecpark.common.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view. Pages open inside it, its load progress drives the progress bar and the
 * extent listener, and a page talks to the app through window.android.postMessage(json), where
 * json is {"path": ..., "params": {...}}. The message reaches the JavaScriptObserver on the main
 * thread.
 */
public class CustomWebView extends WebView {

    /** The name of the JavaScript object a page calls, window.android. */
    private static final String JS_INTERFACE_NAME = "android";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    private OnCustomWebViewExtentListener mExtentListener;
    private JavaScriptObserver mJavaScriptObserver;
    private boolean mNeedClearHistory;
    private boolean mUserGoBack;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view, not in an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After logout the history is dropped once the next page has loaded, so going
                // back cannot return to the signed-in pages.
                if (mNeedClearHistory) {
                    mNeedClearHistory = false;
                    view.clearHistory();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                boolean handled = mExtentListener != null
                        && mExtentListener.onWebViewProgress(CustomWebView.this, newProgress);
                if (mProgressBar == null) {
                    return;
                }
                // A pull-to-refresh shows its own spinner, so the bar stays hidden then.
                if (handled || newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mExtentListener != null) {
            mExtentListener.onCustomScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setProgressbar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setOnCustomWebViewExtentListener(OnCustomWebViewExtentListener listener) {
        mExtentListener = listener;
    }

    public void setJavaScriptObserver(JavaScriptObserver observer) {
        mJavaScriptObserver = observer;
    }

    /** Runs a script in the page, e.g. "someCallback('{...}')". */
    public void callJsMethod(String method) {
        evaluateJavascript(method, null);
    }

    /** With true, the history is cleared once the next page has finished loading. */
    public void setNeedClearHistory(boolean needClearHistory) {
        mNeedClearHistory = needClearHistory;
    }

    public void setmUserGoBack(boolean userGoBack) {
        mUserGoBack = userGoBack;
    }

    /** The object a page sees as window.android; public so the bridge can call its method. */
    public class JsBridge {

        @JavascriptInterface
        public void postMessage(final String json) {
            // Called on the JavaScript bridge thread; the observer works on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mJavaScriptObserver != null) {
                        mJavaScriptObserver.parseJavaScript(CustomWebView.this, json);
                    }
                }
            });
        }
    }
}
