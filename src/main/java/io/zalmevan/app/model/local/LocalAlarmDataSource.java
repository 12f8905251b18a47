/*
 * Reads and writes locally stored alarms through the app's ContentResolver against
 * LocalAlarmContentProvider.CONTENT_URI, turning rows into LocalAlarm objects with
 * cursorToLocalAlarm. Each url list is stored as one comma-joined string per column and split back
 * on read. Repeat days are stored as the integer from DaysOfWeek.getCoded and rebuilt from that
 * integer.
 */
package io.zalmevan.app.model.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import io.zalmevan.app.util.CloseUtils;
import io.zalmevan.app.util.DaysOfWeek;

import java.util.Arrays;
import java.util.List;

public class LocalAlarmDataSource {
    /**
     * Rows come back with the earliest triggerat first.
     */
    private static final String SORT_ORDER = "triggerat ASC";

    /**
     * The order matters: cursorToLocalAlarm reads columns by the helper's column indexes, and
     * alarmid is aliased to _id as cursor adapters expect.
     */
    private static final String[] ALL_COLUMNS = {
            "alarmid AS _id",
            "triggerat",
            "nexttriggerat",
            "daysofweek",
            "description",
            "videourls",
            "audiourls",
    };

    /**
     * Expects the cursor already positioned on a row, and reads columns by the helper's fixed
     * indexes rather than by name.
     */
    public static LocalAlarm cursorToLocalAlarm(Cursor cursor) {
        LocalAlarm value = new LocalAlarm();
        value.setAlarmId(cursor.getInt(LocalAlarmSQLiteHelper.COLUMN_ALARMID_INDEX));
        value.setTriggerAt(cursor.getLong(LocalAlarmSQLiteHelper.COLUMN_TRIGGERAT_INDEX));
        value.setNextTriggerAt(cursor.getLong(LocalAlarmSQLiteHelper.COLUMN_NEXTTRIGGERAT_INDEX));
        value.setDaysOfWeek(new DaysOfWeek(cursor.getInt(LocalAlarmSQLiteHelper.COLUMN_DAYSOFWEEK_INDEX)));
        value.setDescription(cursor.getString(LocalAlarmSQLiteHelper.COLUMN_DESCRIPTION_INDEX));
        // TextUtils.split gives an empty array for an empty string, so an alarm saved with no urls
        // reads back as an empty list, and Arrays.asList returns a fixed-size list, so add or
        // remove on it throws UnsupportedOperationException.
        List<String> videoUrls = Arrays.asList(TextUtils.split(cursor.getString(LocalAlarmSQLiteHelper.COLUMN_VIDEOURLS_INDEX), ","));
        value.setVideoUrls(videoUrls);
        List<String> audioUrls = Arrays.asList(TextUtils.split(cursor.getString(LocalAlarmSQLiteHelper.COLUMN_AUDIOURLS_INDEX), ","));
        value.setAudioUrls(audioUrls);
        return value;
    }

    private final ContentResolver mContentResolver;

    public LocalAlarmDataSource(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public void addAlarm(long alarmId, long triggerAt, long nextTriggerAt, DaysOfWeek daysOfWeek, String text,
                         List<String> videoUrls, List<String> audioUrls) {
        ContentValues values = new ContentValues();
        values.put("alarmid", alarmId);
        values.put("triggerat", triggerAt);
        values.put("nexttriggerat", nextTriggerAt);
        values.put("daysofweek", daysOfWeek.getCoded());
        values.put("description", text);
        // Urls are joined with commas here and split on commas when read, so ["a", "b,c"] is
        // stored as "a,b,c" and read back as three urls.
        values.put("videourls", TextUtils.join(",", videoUrls));
        values.put("audiourls", TextUtils.join(",", audioUrls));
        mContentResolver.insert(LocalAlarmContentProvider.CONTENT_URI, values);
    }

    /**
     * The returned cursor is left open, so the caller owns it and must close it, unlike getAlarm.
     */
    public Cursor getAlarms() {
        return mContentResolver.query(LocalAlarmContentProvider.CONTENT_URI, ALL_COLUMNS, null, null, SORT_ORDER);
    }

    public void clearAlarms() {
        // Passing no selection asks the provider to delete every alarm under the content URI.
        mContentResolver.delete(LocalAlarmContentProvider.CONTENT_URI, null, null);
    }

    public LocalAlarm getAlarm(int alarmId) {
        Cursor cursor = null;
        try {
            // The id is appended as the last path segment so the provider targets that single row.
            Uri uri = ContentUris.withAppendedId(LocalAlarmContentProvider.CONTENT_URI, alarmId);
            cursor = mContentResolver.query(uri, ALL_COLUMNS, null, null, SORT_ORDER);
            // No matching row or a null cursor yields null rather than an exception.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToLocalAlarm(cursor);
        } finally {
            // The alarm is fully built before the cursor is closed, so the returned object does
            // not depend on the cursor.
            CloseUtils.closeQuietly(cursor);
        }
    }

    public void deleteAlarm(int alarmId) {
        Uri uri = ContentUris.withAppendedId(LocalAlarmContentProvider.CONTENT_URI, alarmId);
        mContentResolver.delete(uri, null, null);
    }

}
