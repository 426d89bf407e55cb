/*
 * Shows dialogs through CustomDialog and keeps the current one in a single lazily created instance
 * so it can be closed later. showCustomViewDialog wraps a caller's view and routes clicks on the
 * given IDs to a listener, first closing any dialog it still holds. show fills a common alert
 * layout with a message, an optional title and an optional confirm label, and closes itself on
 * either button. dismiss and getCustomDialog act on whichever dialog was stored last.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.common.framework.network.StringUtil;
import com.ym.ecpark.sxcgm.R;

public class AlertDialogUtils {
    private static AlertDialogUtils instance;
    /**
     * The dialog most recently built by either show method; set to null once dismiss closes a
     * showing dialog.
     */
    private CustomDialog customDialog;

    private AlertDialogUtils() {
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same stored
     * dialog.
     */
    public static AlertDialogUtils getInstance() {
        if (instance == null) {
            instance = new AlertDialogUtils();
        }
        return instance;
    }

    public void showCustomViewDialog(Context context, final View view,
                                     boolean setCancelable, int[] onClickId, final DialogListener listener) {
        // Closes the previous dialog before building a new one; an error while closing is logged
        // and ignored, and the old reference is dropped either way.
        if (customDialog != null) {
            try {
                if(customDialog.isShowing()){
                    customDialog.dismiss();
                    customDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            customDialog = null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        customDialog = builder.cancelTouchOut(true)
                .setCancelable(setCancelable)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .view(view)
                .addViewOnclick(onClickId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null) {
                            listener.onClick(v);
                        }
                    }
                })
                .build();
        customDialog.show();
    }

    public CustomDialog getCustomDialog() {
        return customDialog;
    }

    public interface DialogListener{
        void onClick(View view);
    }

    public void show(final Context context,String titleStr, String msg, String confirmBtnStr,
                     final DialogListener listener) {
        View view = View.inflate(context, R.layout.dialog_alert_common, null);
        TextView textView = (TextView)view.findViewById(R.id.dialog_alert_common_message_tv);
        textView.setText(msg);
        // With an empty confirm label the button keeps the text set in the layout.
        if(StringUtil.isNotEmpty(confirmBtnStr)){
            Button confirmBtn = (Button) view.findViewById(R.id.dialog_alert_common_ok_btn);
            confirmBtn.setText(confirmBtnStr);
        }
        // The title view is shown only when a title is given, and is set to GONE otherwise so it
        // takes no space.
        if(StringUtil.isNotEmpty(titleStr)){
            TextView titleTv = ((TextView)view.findViewById(R.id.dialog_alert_common_title_tv));
            titleTv.setText(titleStr);
            view.findViewById(R.id.dialog_alert_common_title_tv).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.dialog_alert_common_title_tv).setVisibility(View.GONE);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        customDialog
                = builder.cancelTouchOut(false)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .view(view)
                .addViewOnclick(new int[]{R.id.dialog_alert_common_cancel_btn,
                                R.id.dialog_alert_common_ok_btn},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Cancel only closes the dialog, while confirm calls the
                                // listener, if any, before closing.
                                if(v.getId() == R.id.dialog_alert_common_cancel_btn){
                                    dismiss();
                                } else if (listener != null){
                                    listener.onClick(v);
                                }
                                // Both buttons end here, so the dialog closes after the confirm
                                // listener returns.
                                dismiss();
                            }
                        })
                .build();
        customDialog.show();
    }

    /**
     * Only a dialog that is still showing is closed and forgotten; a stored dialog that is not
     * showing stays referenced.
     */
    public void dismiss(){
        if (customDialog != null) {
            if(customDialog.isShowing()){
                try {
                    // A failure while dismissing is ignored, so the reference is still cleared on
                    // the next line.
                    customDialog.dismiss();
                } catch (Exception e) {
                }
                customDialog = null;
            }
        }
    }
}
