package io.zalmevan.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyDigestPublisherTest {

    @Test
    public void postsTheCarriedNotificationUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(context).setContentTitle("Daily Digest").build();
        Intent intent = new Intent(context, DailyDigestPublisher.class)
                .putExtra(DailyDigestPublisher.NOTIFICATION_ID, 1)
                .putExtra(DailyDigestPublisher.NOTIFICATION, notification);

        new DailyDigestPublisher().onReceive(context, intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Daily Digest", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
