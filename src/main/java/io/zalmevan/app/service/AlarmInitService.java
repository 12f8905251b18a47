/*
 * Resyncs alarms from the server and arms the next one, as the worker behind AlarmInitReceiver.
 * Fields are injected in onCreate, before any intent arrives; onHandleIntent only starts
 * getAlarms, and whichever callback runs ends in completeIntent, which reschedules from the table
 * and releases the receiver's wake lock.
 */
package io.zalmevan.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.local.LocalAlarmManager;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AlarmInitService extends IntentService {

    private static final String TAG = AlarmInitService.class.getSimpleName();

    @Inject protected LooopService mLooopService;

    public AlarmInitService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LooopApplication.getLoopComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        mLooopService.getAlarms(Alarm.Filter.future, new Callback<List<Alarm>>() {
            @Override
            public void onResponse(Call<List<Alarm>> call, Response<List<Alarm>> response) {
                if (response.isSuccessful()) {
                    List<Alarm> alarms = response.body();
                    // An empty or null list leaves the stored alarms as they are instead of
                    // clearing the table.
                    if (alarms != null && !alarms.isEmpty()) {
                        LocalAlarmManager.updateLocalAlarms(AlarmInitService.this, alarms);
                    }
                    LocalAlarmManager.setNextAlarm(AlarmInitService.this);
                }
                completeIntent(intent);
            }

            @Override
            public void onFailure(Call<List<Alarm>> call, Throwable t) {
                // On failure the old table still counts: completeIntent arms its earliest upcoming
                // row.
                completeIntent(intent);
            }
        });
    }

    /**
     * Must run once per intent on every path, or the wake lock taken by AlarmInitReceiver stays
     * held.
     */
    private void completeIntent(Intent intent) {
        // Make sure any alarms set since we started are set
        LocalAlarmManager.setNextAlarm(this);
        Timber.d("Alarm initialization completed @%d.", SystemClock.elapsedRealtime());

        // Done. Release wake lock
        AlarmInitReceiver.completeWakefulIntent(intent);
    }

}
