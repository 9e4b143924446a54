/*
 * Builds and posts notifications through the system notification service, which it reaches from
 * the app context. buildNotification first makes sure the one channel exists on API 26 and later.
 * It then fills a NotificationCompat builder and returns the result without posting it.
 * showNotification then sets the notification's number and posts it under the given id.
 */
package com.belrebex.base.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.AppContext;

/**
 * Builds and posts the app's notifications. A forced notification sounds and vibrates; a starred
 * one is posted at high priority. The unread count goes on the notification as its number.
 */
public final class NotificationUtils {

    /**
     * Every notification built here uses this channel. The channel is created only when absent, so
     * later changes to its name or importance never reach a channel that already exists.
     */
    private static final String CHANNEL_ID = "messages";

    private NotificationUtils() {
    }

    public static NotificationManager getManager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification buildNotification(PendingIntent intent, String category, int smallIcon,
                                                 Bitmap largeIcon, String ticker, String title, String text,
                                                 boolean force, boolean isStar) {
        Context context = AppContext.getContext();
        // Channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 26 && getManager().getNotificationChannel(CHANNEL_ID) == null) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(com.belrebex.base.R.string.base_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(intent)
                .setCategory(category)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(isStar ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
        if (force) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        return builder.build();
    }

    /**
     * Posting again with the same id replaces the earlier notification. The number is written into
     * the passed object itself.
     */
    public static void showNotification(int id, Notification notification, int unreadCount) {
        notification.number = unreadCount;
        getManager().notify(id, notification);
    }
}
