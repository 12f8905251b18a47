/*
 * Handles incoming GCM messages and routes each one by the keys in its bundle. A non-empty
 * "message" becomes a notification: text that contains the invite phrase is treated as a friend
 * request, and any other text as a friend alarm request. A non-empty "fire" entry is only logged.
 * A message with neither key makes the service fetch future alarms from the server, update the
 * local alarms and schedule the next one. Dependencies are injected in onCreate, before any
 * message is handled.
 */
package io.zalmevan.app.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.Foreground;
import io.zalmevan.app.util.NotificationUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MessageListenerService extends GcmListenerService {

    /**
     * These three fields are set by the injector during onCreate and stay null until then.
     */
    @Inject protected LooopService mLooopService;
    @Inject protected AppPreferences mPreferences;
    @Inject protected Gson mGson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run after super.onCreate and before any message arrives, because onMessageReceived
        // uses the injected fields.
        LooopApplication.getLoopComponent().inject(this);
    }

    @Override
    public void onMessageReceived(String from, final Bundle bundle) {
        String message = bundle.getString("message", null);
        String fire = bundle.getString("fire", null);
        if (!TextUtils.isEmpty(message)) {
            // Matching is by substring, so any text containing this phrase, for example "X has
            // invited you to connect", goes down the friend request path.
            if (message.contains("has invited you to connect")) {
                onFriendRequestReceived(from, message);
            } else {
                onFriendAlarmRequestReceived(from, message);
            }
        } else if (!TextUtils.isEmpty(fire)) {
            Timber.d("GCM fire message received.");
        } else {
            // With neither key set, the push acts as a signal to resync the future alarms from the
            // server.
            mLooopService.getAlarms(Alarm.Filter.future, new Callback<List<Alarm>>() {
                @Override
                public void onResponse(Call<List<Alarm>> call, final Response<List<Alarm>> response) {
                    if (response.isSuccessful()) {
                        List<Alarm> loopAlarms = response.body();
                        // A null or empty list leaves the local alarms untouched, yet setNextAlarm
                        // still runs on every successful response.
                        if (loopAlarms != null && !loopAlarms.isEmpty()) {
                            LocalAlarmManager.updateLocalAlarms(MessageListenerService.this, loopAlarms);
                        }
                        LocalAlarmManager.setNextAlarm(MessageListenerService.this);
                    }
                }
                @Override
                public void onFailure(Call<List<Alarm>> call, Throwable t) {
                }
            });
        }
    }

    private void onFriendRequestReceived(String from, String message) {
        Timber.d("GCM friend request received. from: %s message: %s", from, message);
        mPreferences.incrementFriendRequestCount();
        // The in-app broadcast goes out only while the app is in the foreground; the system
        // notification below is shown in both cases.
        if (Foreground.get().isForeground()) {
            Intent pushNotification = new Intent("io.zalmevan.NOTIFICATION_ACTION");
            pushNotification.putExtra("io.zalmevan.EXTRA_MESSAGE", message);
            sendBroadcast(pushNotification);
        }
        Intent intent = MainActivity.getStartIntent(this, false, "TAG_PEOPLE");
        intent.putExtra("io.zalmevan.EXTRA_FROM_NOTIFICATION", true);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this one (request
        // code 0, same target) before a new one is built with this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils.showNotificationMessage(this, pendingIntent, message);
    }

    private void onFriendAlarmRequestReceived(String from, String message) {
        Timber.d("GCM friend alarm request received. from: %s message: %s", from, message);
        // Same flow as onFriendRequestReceived, but it increments the alarm request counter and
        // opens MainActivity with the TAG_REQUESTS tag instead of TAG_PEOPLE.
        mPreferences.incrementFriendAlarmRequestCount();
        if (Foreground.get().isForeground()) {
            Intent pushNotification = new Intent("io.zalmevan.NOTIFICATION_ACTION");
            pushNotification.putExtra("io.zalmevan.EXTRA_MESSAGE", message);
            sendBroadcast(pushNotification);
        }
        Intent intent = MainActivity.getStartIntent(this, false,"TAG_REQUESTS");
        intent.putExtra("io.zalmevan.EXTRA_FROM_NOTIFICATION", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils.showNotificationMessage(this, pendingIntent, message);
    }
}
