/*
 * Posts a text message as an app notification with the launcher icon and the app name as its
 * title. The notification expands to the full text and opens the given intent when tapped.
 */
package io.zalmevan.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import io.zalmevan.app.R;

public final class NotificationUtils {

    /**
     * One id for every message, so a new message replaces the one shown.
     */
    private static final int NOTIFICATION_ID = 100;

    private NotificationUtils() {
    }

    public static void showNotificationMessage(Context context, PendingIntent intent, String message) {
        // Auto-cancel removes the notification once it is tapped, and BigTextStyle lets a long
        // message show in full when expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(intent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
