/*
 * Mirrors the server's alarm list into the local alarms table and keeps one system alarm armed for
 * the nearest upcoming row. updateLocalAlarms rewrites the table and broadcasts a download request
 * per video record; setNextAlarm then picks the earliest nextTriggerAt not before now and arms or
 * cancels the system alarm. enableAlarm and disableAlarm build the same PendingIntent
 * (ALARM_ALERT_ACTION, app package, request code 0), so each set or cancel replaces the previous
 * one.
 */
package io.zalmevan.app.model.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.util.CloseUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcels;

public class LocalAlarmManager {

    /**
     * Action of the single scheduled alarm broadcast; because set and cancel share it, the cancel
     * in disableAlarm matches what enableAlarm set.
     */
    public static final String ALARM_ALERT_ACTION = "io.zalmevan.ALARM_ALERT_ACTION";
    public static final String ALARM_KILLED_ACTION = "io.zalmevan.ALARM_KILLED_ACTION";

    public static final String EXTRA_ALARM_TIME = "io.zalmevan.EXTRA_ALARM_TIME";
    public static final String EXTRA_ALARM_ID = "io.zalmevan.EXTRA_ALARM_ID";
    /**
     * Parceled LocalAlarm, attached only below API N; AlarmReceiver uses it for the ID lookup and
     * as a last fallback.
     */
    public static final String EXTRA_ALARM = "io.zalmevan.EXTRA_ALARM";

    private LocalAlarmManager() {
    }

    /**
     * Replaces the whole table: the clear comes first, so any alarm missing from the list is
     * dropped, and each given alarm is re-added with only the non-null encoded video and audio
     * URLs of its records. Every record gets a download broadcast, even one with neither URL.
     * Nothing is scheduled here, so callers follow with setNextAlarm.
     */
    public static void updateLocalAlarms(Context context, List<Alarm> alarms) {
        LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);

        datasource.clearAlarms();

        for ( Alarm alarm: alarms){

            List<String> videoUrls = new ArrayList<>();
            List<String> audioUrls = new ArrayList<>();
            for( VideoRecord videoRecord : alarm.getAlarmUsers()){

                if(videoRecord.getEncodedVideoUrl() != null){
                    videoUrls.add(videoRecord.getEncodedVideoUrl());
                }

                if(videoRecord.getEncodedAudioUrl() != null){
                    audioUrls.add(videoRecord.getEncodedAudioUrl());
                }

                Intent downloadIntent = new Intent("io.zalmevan.ALARM_DOWNLOAD_ACTION");
                downloadIntent.setPackage(context.getPackageName());
                downloadIntent.putExtra("io.zalmevan.EXTRA_VIDEO_RECORD", Parcels.wrap(videoRecord));

                context.sendBroadcast(downloadIntent);
            }

            datasource.addAlarm(alarm.getId(),
                    alarm.getTriggerAt().getMillis(),
                    alarm.getNextTriggerAt().getMillis(),
                    alarm.getTriggerDays(),
                    alarm.getDescription(),
                    videoUrls,
                    audioUrls);
        }
    }

    /**
     * Re-arms from the table alone, so it must run after any change to the rows; with no upcoming
     * row it cancels the pending alarm.
     */
    public static void setNextAlarm(Context context){

        LocalAlarm alarm = calculateNextAlarm(context);

        if (alarm != null) {
            enableAlarm(context, alarm, alarm.getNextTriggerAt());
        } else {
            disableAlarm(context);
        }
    }

    public static void clearLocalAlarms(Context context) {

        LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);

        datasource.clearAlarms();

        disableAlarm(context);
    }

    public static void clearLocalAlarm(Context context, int alarmId) {

        LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);
        datasource.deleteAlarm(alarmId);

        setNextAlarm(context);
    }

    /**
     * Tells system when to trigger the alarm
     */
    private static void enableAlarm(Context context, LocalAlarm alarm, long atTimeInMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setPackage(context.getPackageName());

        // Below API N the whole alarm travels as a parcel; from N on only the ID is sent, and
        // AlarmReceiver reads the rest from the table.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(EXTRA_ALARM, Parcels.wrap(alarm));
        }

        intent.putExtra(EXTRA_ALARM_ID, alarm.getAlarmId());

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this action and request code,
        // and the cancel clears an alarm already set, so the new time replaces the old one instead
        // of adding to it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // RTC_WAKEUP is a wall-clock time that wakes the device. The allow-while-idle
            // variant still lets it fire during Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        }
    }

    private static void disableAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setPackage(context.getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(sender);
    }

    /**
     * Returns the row with the smallest nextTriggerAt that is not before now, or null. Example at
     * 10:00 with rows at 09:00, 11:00 and 10:30: 09:00 is skipped as past, 11:00 becomes the
     * minimum, then 10:30 replaces it. A row exactly at now counts, and on equal times the first
     * in cursor order wins because the comparison is strict.
     */
    private static LocalAlarm calculateNextAlarm(Context context) {
        LocalAlarm result = null;
        Cursor cursor = null;
        try {
            long minTime = Long.MAX_VALUE;
            final DateTime dt = DateTime.now();
            LocalAlarmDataSource datasource = new LocalAlarmDataSource(context);
            cursor = datasource.getAlarms();

            if(cursor == null || cursor.getCount() == 0){
                return null;
            }

            if (cursor.moveToFirst()) {
                do {
                    LocalAlarm tmp = LocalAlarmDataSource.cursorToLocalAlarm(cursor);
                    long nextTime = tmp.getNextTriggerAt();

                    if (!dt.isAfter(nextTime) && nextTime < minTime) {
                        result = tmp;
                        minTime = nextTime;
                    }

                } while (cursor.moveToNext());
            }
        } finally {
            CloseUtils.closeQuietly(cursor);
        }

        return result;
    }
}
