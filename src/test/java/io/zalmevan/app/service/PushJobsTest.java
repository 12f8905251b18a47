package io.zalmevan.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.util.DaysOfWeek;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Push messages: the token's registration and the messages that arrive.
 */
public class PushJobsTest extends AppTestCase {

    private static void start(Class<? extends Service> type, Intent intent) {
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static void deliver(String key, String value) {
        Intent message = new Intent(context(), MessageListenerService.class).putExtra("from", "sender");
        if (key != null) {
            message.putExtra(key, value);
        }
        start(MessageListenerService.class, message);
        idle();
    }

    private static Notification latestNotification() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void tokenIsRegisteredWithTheServerAndAgainOnRefresh() throws Exception {
        User me = signIn(register("pushed"));
        final AppPreferences preferences = new AppPreferences(context());
        start(MessageRegistrationService.class, new Intent(context(), MessageRegistrationService.class));
        await(() -> preferences.getGcmToken() != null);
        assertEquals(200, api(me.getAuthenticationToken()).snsCredentialsTokenDelete(preferences.getGcmToken()).execute().code());

        start(MessageInstanceIDListenerService.class, new Intent(context(), MessageInstanceIDListenerService.class));
        assertEquals(MessageRegistrationService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void messagesCountRequestsPostNotificationsAndABareOneSyncs() throws Exception {
        User me = signIn(register("notified"));
        AppPreferences preferences = new AppPreferences(context());
        deliver("message", "Bob has invited you to connect");
        assertEquals(1, preferences.getFriendRequestCount());
        assertEquals("Bob has invited you to connect", latestNotification().extras.getString(Notification.EXTRA_TEXT));

        deliver("message", "Ann asks you to record a wake-up video");
        assertEquals(1, preferences.getFriendAlarmRequestCount());
        assertEquals(1, preferences.getFriendRequestCount());
        assertEquals("Ann asks you to record a wake-up video", latestNotification().extras.getString(Notification.EXTRA_TEXT));

        final Alarm alarm = createAlarm(me, "pushed", DateTime.now().plusHours(1), new DaysOfWeek(0));
        deliver(null, null);
        await(() -> new LocalAlarmDataSource(context()).getAlarm(alarm.getId()) != null);
        assertNotNull(new LocalAlarmDataSource(context()).getAlarm(alarm.getId()));
    }
}
