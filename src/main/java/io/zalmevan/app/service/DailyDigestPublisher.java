/*
 * Posts a notification that arrives already built inside a broadcast intent; whoever sends the
 * intent builds the notification and chooses its id.
 */
package io.zalmevan.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily digest alarm and posts the notification it carries under its id.
 */
public class DailyDigestPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "io.zalmevan.NOTIFICATION_ID";
    public static final String NOTIFICATION = "io.zalmevan.NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id extra gives 0, so intents without an id all post under 0 and replace one
        // another.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
