// Stand-in for the JPush Android client's WakedResultReceiver: a wake broadcast
// (JPushInterface.ACTION_WAKED, int extra EXTRA_WAKE_TYPE) becomes onWake, whose body does nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public abstract class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra(JPushInterface.EXTRA_WAKE_TYPE, 0));
    }

    public void onWake(Context context, int wakeType) {
    }
}
