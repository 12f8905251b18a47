/*
 * Exposes the alarm table of LocalAlarmSQLiteHelper through a content URI. query and delete act
 * either on the whole table or on one alarm id, and insert adds a row and returns a URI ending in
 * the alarm id. Updates are refused, and no MIME type is reported.
 */
package io.zalmevan.app.model.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The local alarm table over LocalAlarmSQLiteHelper: all rows at CONTENT_URI, one row at
 * CONTENT_URI/alarm id.
 */
public class LocalAlarmContentProvider extends ContentProvider {

    public static final String AUTHORITY = "io.zalmevan.app.localalarms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + LocalAlarmSQLiteHelper.TABLE_ALARMS);

    private static final int ALARMS = 1;
    private static final int ALARM_ID = 2;
    /**
     * The "#" in the pattern matches one numeric path segment, so CONTENT_URI/42 maps to ALARM_ID
     * and a non-numeric segment matches nothing.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, LocalAlarmSQLiteHelper.TABLE_ALARMS, ALARMS);
        URI_MATCHER.addURI(AUTHORITY, LocalAlarmSQLiteHelper.TABLE_ALARMS + "/#", ALARM_ID);
    }

    private LocalAlarmSQLiteHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new LocalAlarmSQLiteHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) == ALARM_ID) {
            // For a single-alarm URI, the caller's selection and arguments are replaced, not
            // combined: CONTENT_URI/42 becomes COLUMN_ALARMID = ? with the argument "42".
            selection = LocalAlarmSQLiteHelper.COLUMN_ALARMID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        } else if (URI_MATCHER.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mHelper.getReadableDatabase().query(LocalAlarmSQLiteHelper.TABLE_ALARMS, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = mHelper.getWritableDatabase().insert(LocalAlarmSQLiteHelper.TABLE_ALARMS, null, values);
        // SQLite insert returns -1 on failure, which gives null here. Otherwise the URI uses the
        // COLUMN_ALARMID value from values rather than the row id, so values must carry that
        // column.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, values.getAsLong(LocalAlarmSQLiteHelper.COLUMN_ALARMID));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == ALARM_ID) {
            selection = LocalAlarmSQLiteHelper.COLUMN_ALARMID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        } else if (URI_MATCHER.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // For ALARMS, the caller's selection is used as given, so a null selection deletes every
        // row. The number of deleted rows is returned.
        return mHelper.getWritableDatabase().delete(LocalAlarmSQLiteHelper.TABLE_ALARMS, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Local alarms are replaced, not updated");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
