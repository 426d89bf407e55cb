/*
 * Base for the app's activities. On creation it removes the title bar, registers the activity with
 * AppManager and sets up the status bar. It also offers string and colour lookups through
 * ResourceUtils, plus one lazily created progress dialog that the show and dismiss helpers share.
 */
package com.ym.ecpark.sxcgm.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.ym.ecpark.common.utils.DialogUtil;
import com.ym.ecpark.common.utils.ResourceUtils;
import com.ym.ecpark.common.utils.StatusBarUtil;
import com.ym.ecpark.logic.base.manager.AppManager;

public class BaseActivity extends Activity {
    protected Activity mContext = this;
    protected Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, and subclasses call
        // setContentView after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppManager.getInstance().addActivity(this);
        StatusBarUtil.setupStatusBar(this, true);
    }

    public String getStringById(int id) {
        return ResourceUtils.getInstance().getString(id);
    }

    public int getColorById(int id) {
        return ResourceUtils.getInstance().getColor(id);
    }

    protected void showProgressDialog(int resId) {
        showProgressDialog(getStringById(resId));
    }

    /**
     * The dialog is created once, with the first message given. Later calls reuse that same
     * dialog, and the message they pass is not applied to it.
     */
    protected void showProgressDialog(String strMessage) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDialog(mContext, strMessage);
        }
        DialogUtil.show(mProgressDialog);
    }

    protected void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            DialogUtil.dismissDialog(mProgressDialog);
        }
    }

}
