/*
 * Takes the push SDK's wake callback and does nothing beyond the base class handling.
 */
package com.ym.ecpark.common.push;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class JWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
