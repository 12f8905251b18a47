/*
 * Handles the scheduled alarm broadcast. It first refreshes the alarm table from the server,
 * holding the broadcast open with goAsync, and only then, on success or failure, runs
 * showActivity, so the lookup sees the newest rows. showActivity works out which LocalAlarm fired,
 * drops kill actions and stale alarms, and otherwise closes system dialogs, opens PlaybackActivity
 * and arms the next alarm.
 */
package io.zalmevan.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.DateConverter;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * In seconds; multiplied by 1000 before being added to the epoch-millisecond trigger time.
     */
    private static final long STALE_WINDOW = 1800L;

    @Inject protected LooopService mLooopService;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Must come before the getAlarms call, since mLooopService is set only by this injection.
        LooopApplication.getLoopComponent().inject(this);

        // The broadcast stays open until the sync answers, so the process lives on to show the
        // alarm and set the next one.
        final PendingResult pendingResult = goAsync();
        mLooopService.getAlarms(Alarm.Filter.future, new Callback<List<Alarm>>() {
            @Override
            public void onResponse(Call<List<Alarm>> call, Response<List<Alarm>> response) {
                if (response.isSuccessful()) {
                    Log.d("QWE", String.valueOf(response.body()));
                    List<Alarm> alarms = response.body();
                    if (alarms != null && !alarms.isEmpty()) {
                        LocalAlarmManager.updateLocalAlarms(context, alarms);
                    }
                    LocalAlarmManager.setNextAlarm(context);
                }
                showActivity(context, intent);
                // finish() closes the broadcast opened by goAsync; each callback calls it once,
                // after the activity has been started.
                pendingResult.finish();
            }

            @Override
            public void onFailure(Call<List<Alarm>> call, Throwable t) {
                showActivity(context, intent);
                pendingResult.finish();
            }
        });

    }

    /**
     * Because updateLocalAlarms has just replaced the table, an alarm the server no longer lists
     * is not found by ID; below N the parceled copy then stands in, while from N on the alarm is
     * only logged as missing.
     */
    void showActivity(final Context context, final Intent intent) {

        Timber.d("Alarm receiver action received (%s)." + "extras: " + intent.getExtras().describeContents(), intent.getAction());

        // Set by AlarmManager to the number of deliveries batched in this intent; here it is only
        // logged.
        final int alarmCount = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, 0);

        Timber.d("Alarm count is (%d)." , alarmCount);

        if (TextUtils.equals(LocalAlarmManager.ALARM_KILLED_ACTION, intent.getAction())) {
            Timber.d("** Kill action received **.");
        } else {

            LocalAlarm alarm = null;
            LocalAlarm parcelledAlarm = null;

            // Even when a parcel is present, the table row is preferred, so values synced just
            // before replace the parceled ones.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                    intent.getParcelableExtra(LocalAlarmManager.EXTRA_ALARM) != null) {
                parcelledAlarm = Parcels.unwrap(intent.getParcelableExtra(LocalAlarmManager.EXTRA_ALARM));
                if (parcelledAlarm != null) {
                    LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);
                    alarm = datasource.getAlarm(parcelledAlarm.getAlarmId());
                }
            }

            if (alarm == null) {
                int alarmId = intent.getIntExtra(LocalAlarmManager.EXTRA_ALARM_ID, -1);
                LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);
                alarm = datasource.getAlarm(alarmId);
            }

            if (alarm == null && parcelledAlarm != null) {
                alarm = parcelledAlarm;
            }

            if (alarm == null) {
                Timber.d("AlarmReceiver should be initialized with a LocalAlarm.");
            } else {

                final DateTime now = DateTime.now();

                Timber.d("Alarm receiver got an alarm. %d @ %s trigger time is %s",
                        alarm.getAlarmId(),
                        DateConverter.formatAsDisplayTime(now),
                        DateConverter.formatAsDisplayTime(new DateTime(alarm.getTriggerAt())));

                // Alarms more than 30 minutes past their trigger time are stale
                final boolean isStale = now.isAfter(alarm.getNextTriggerAt() + STALE_WINDOW * 1000);
                // With STALE_WINDOW 1800, an alarm whose nextTriggerAt is 07:00:00 still plays
                // when handled at exactly 07:30:00.000 and is ignored any time after, since
                // isAfter is strict.
                if (isStale) {
                    Timber.d("Alarm receiver ignoring stale alarm.");
                } else {

                    // Close dialogs and window shade
                    Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    context.sendBroadcast(closeDialogs);

                    // Prepare the intent to start an activity.
                    Intent playbackIntent = PlaybackActivity.getStartIntent(context, alarm);
                    // NEW_TASK is required to start an activity from a receiver's context;
                    // NO_USER_ACTION marks the launch as not started by the user.
                    playbackIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                    // Trigger alarm handler
                    context.startActivity(playbackIntent);

                    // Set the next alarm
                    LocalAlarmManager.setNextAlarm(context);
                }
            }
        }
    }


}
