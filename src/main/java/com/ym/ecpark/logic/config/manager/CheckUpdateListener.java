/*
 * Callback for an update check: one method receives the update info on success, the other the
 * network error on failure.
 */
package com.ym.ecpark.logic.config.manager;

import com.ym.ecpark.common.framework.logic.BaseAppDelegate;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;

public interface CheckUpdateListener extends BaseAppDelegate {

    public void onCheckUpdateSuccess(UpdateInfoBean info);

    public void onCheckUpdateFailed(NetworkError error);
}
