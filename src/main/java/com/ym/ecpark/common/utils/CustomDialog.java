/*
 * A Dialog whose content view, cancel behaviour and window size all come from a Builder. The
 * constructor is private, so build() is the only way to get one. The Builder only collects values.
 * The constructor then applies them in a fixed order: window feature, content, cancel flags, then
 * window background and size.
 */
package com.ym.ecpark.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义内容的对话框，由Builder创建
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.mContext);
        // Must come before setContentView; requesting a window feature after content has been
        // added throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.mView);
        // Touch-outside first: setCancelable(false) afterwards also stops touch-outside cancel.
        setCanceledOnTouchOutside(builder.mCancelTouchOut);
        setCancelable(builder.mCancelable);
        Window window = getWindow();
        if (window != null) {
            // The view draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Applied after setContentView so the given size replaces the window's default layout.
            // Both dimensions default to WRAP_CONTENT.
            window.setLayout(builder.mWidth, builder.mHeight);
        }
    }

    public static class Builder {
        private Context mContext;
        private View mView;
        private boolean mCancelTouchOut;
        /**
         * By default the dialog can be dismissed with back but not by tapping outside, since
         * mCancelTouchOut starts false.
         */
        private boolean mCancelable = true;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder cancelTouchOut(boolean cancelTouchOut) {
            mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * px or a ViewGroup.LayoutParams constant.
         */
        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder view(View view) {
            mView = view;
            return this;
        }

        /**
         * Sets the listener on each view of the content view found by id.
         */
        public Builder addViewOnclick(int[] ids, View.OnClickListener listener) {
            // The view must already have been set with view(), because mView is read right away. A
            // null ids array does nothing.
            if (ids != null) {
                for (int id : ids) {
                    View child = mView.findViewById(id);
                    // Ids that are not found in the content view are skipped without error.
                    if (child != null) {
                        child.setOnClickListener(listener);
                    }
                }
            }
            return this;
        }

        public CustomDialog build() {
            // The Builder keeps its values, so calling build() again creates another dialog with
            // the same content view.
            return new CustomDialog(this);
        }
    }
}
