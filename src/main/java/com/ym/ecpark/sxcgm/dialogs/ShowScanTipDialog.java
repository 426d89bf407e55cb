/*
 * Dialog component that inflates a layout with a cancel button and closes its attached dialog when
 * that button is tapped. It fills the parent's width and wraps its content's height.
 */
package com.ym.ecpark.sxcgm.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.sxcgm.R;

public class ShowScanTipDialog extends DialogBaseComponent {

    private View mView;

    public ShowScanTipDialog(Context context) {
        super(context);
        // mView is assigned only in initView, so initView must already have run by the time super
        // returns; otherwise this lookup would hit a null view.
        mView.findViewById(R.id.dialog_alert_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachComponentDialog().disMiss();
            }
        });
    }

    @Override
    public View initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_device_esn_fail, null);
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
