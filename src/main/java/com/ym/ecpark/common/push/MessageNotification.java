/*
 * Turns PushData into a system notification that opens MainActivity with the push URL attached.
 * notify forwards to showNormalNotification, which builds the notification with the launcher icon
 * and big-text style. getPendingIntent supplies the tap action, using a static request-code
 * counter shared by all notifications in the process.
 */
package com.ym.ecpark.common.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ym.ecpark.common.notification.YmNotification;
import com.ym.ecpark.sxcgm.MainActivity;
import com.ym.ecpark.sxcgm.R;

public class MessageNotification {

    /**
     * Extra key under which MainActivity receives the push URL from the tap intent.
     */
    public static final String KEY_PUSH_URL = "push_url";
    /**
     * Incremented before each use, so the first pending intent gets request code 1, the next 2,
     * and so on.
     */
    private static int sPendingId = 0;

    /**
     * 处理通知
     *
     * @param context Context
     * @param pushData 推送数据
     */
    public static void notify(Context context, PushData pushData, int pushType) {
        // 直接显示通知
        showNormalNotification(context, pushData, pushType);
    }

    /**
     * 显示普通通知
     */
    private static void showNormalNotification(Context context, PushData pushData, int pushType) {
        // A null context or null data produces no notification and no error.
        if (context != null && pushData != null) {
            String title = pushData.getTitle();
            String content = pushData.getContent();
            Resources res = context.getResources();
            Bitmap bigIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
            // A null or empty title falls back to the app-name string, so the heading shows the
            // app name instead of nothing.
            if (TextUtils.isEmpty(title)) {
                title = res.getString(com.peltanor.R.string.app_name);
            }
            YmNotification.Builder builder = new YmNotification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(bigIcon)
                    .setTicker(content)
                    .setContentIntent(getPendingIntent(context, pushData, pushType))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(content)
                            .setBigContentTitle(title)
                            .setSummaryText(null))
                    .setAutoCancel(true);
            builder.create().send();
        }
    }

    private static PendingIntent getPendingIntent(Context context, PushData pushData,int pushType){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_PUSH_URL, pushData.getUrl());
        // Android treats pending intents with the same request code and target as one, so
        // FLAG_UPDATE_CURRENT would replace an earlier notification's URL; the fresh code for each
        // call keeps every notification's URL separate.
        return PendingIntent.getActivity(context, ++sPendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
