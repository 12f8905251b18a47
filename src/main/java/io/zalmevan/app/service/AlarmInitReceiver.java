/*
 * Reacts to any broadcast, whatever its action, by logging it and starting AlarmInitService with
 * startWakefulService, which holds a wake lock until that service calls completeWakefulIntent.
 */
package io.zalmevan.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import timber.log.Timber;

public class AlarmInitReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.d("Alarm initialization action received (%s) @%d.",
                intent.getAction(), SystemClock.elapsedRealtime());

        Intent service = new Intent(context, AlarmInitService.class);
        startWakefulService(context, service);
    }
}
