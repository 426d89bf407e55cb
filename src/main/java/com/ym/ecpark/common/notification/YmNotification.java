/*
 * Wraps NotificationCompat.Builder so callers chain setters on YmNotification.Builder, call
 * create() to build the platform Notification, then call send() to post it. Every notification is
 * tied to the one channel CHANNEL_ID. send() registers that channel on Android 8.0 and later
 * before posting. Ids come from one static counter that all instances share, and it starts again
 * from zero whenever the process restarts.
 */
package com.ym.ecpark.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * A notification built over NotificationCompat.Builder. Each one is posted under an id of its own,
 * so a new one never replaces an earlier one.
 */
public class YmNotification {
    private static final String CHANNEL_ID = "ym_default";
    private static final String CHANNEL_NAME = "消息通知";
    /**
     * Pre-incremented in the constructor, so the first notification gets id 1, the second id 2,
     * and so on.
     */
    private static int sNotifyId = 0;

    private final Context mContext;
    private final Notification mNotification;
    private final int mId;

    private YmNotification(Context context, Notification notification) {
        mContext = context;
        mNotification = notification;
        // The id is fixed when create() runs, not when send() runs. Calling send() twice on the
        // same object posts under the same id, so the second post updates the first.
        mId = ++sNotifyId;
    }

    /**
     * 发送通知
     */
    public void send() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every send with the same channel id. Once the channel exists, the
            // platform keeps the importance the user has set for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id from the constructor decides whether this adds a new entry or updates the one
        // already shown.
        manager.notify(mId, mNotification);
    }

    public static class Builder {
        private final Context mContext;
        private final NotificationCompat.Builder mBuilder;

        public Builder(Context context) {
            mContext = context;
            // The channel id given here must match the one send() creates; on 8.0 and later a
            // notification whose channel does not exist is not shown.
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            mBuilder.setLargeIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            mBuilder.setTicker(ticker);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setStyle(NotificationCompat.Style style) {
            mBuilder.setStyle(style);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        /**
         * Each call builds a fresh Notification and takes the next id, so one Builder can produce
         * several separate notifications.
         */
        public YmNotification create() {
            return new YmNotification(mContext, mBuilder.build());
        }
    }
}
