/*
 * Creates and opens the SQLite file holding the single alarms table used by the local alarm code.
 * The *_INDEX constants follow the column order of DATABASE_CREATE, so positional cursor reads
 * depend on that order; reordering or adding columns requires changing both together.
 */
package io.zalmevan.app.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class LocalAlarmSQLiteHelper extends SQLiteOpenHelper {

    public static final String COLUMN_ALARMID = "alarmid";
    public static final String COLUMN_TRIGGERAT = "triggerat";
    public static final String COLUMN_NEXTTRIGGERAT = "nexttriggerat";
    public static final String COLUMN_DAYSOFWEEK = "daysofweek";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_VIDEOURLS = "videourls";
    public static final String COLUMN_AUDIOURLS = "audiourls";

    public static final int COLUMN_ALARMID_INDEX = 0;
    public static final int COLUMN_TRIGGERAT_INDEX = 1;
    public static final int COLUMN_NEXTTRIGGERAT_INDEX = 2;
    public static final int COLUMN_DAYSOFWEEK_INDEX = 3;
    public static final int COLUMN_DESCRIPTION_INDEX = 4;
    public static final int COLUMN_VIDEOURLS_INDEX = 5;
    public static final int COLUMN_AUDIOURLS_INDEX = 6;

    public static final String TABLE_ALARMS = "alarms";

    private static final String DATABASE_NAME = "looop.db";
    /**
     * alarmid INTEGER PRIMARY KEY makes the server alarm ID the row key; both URL columns are NOT
     * NULL, so an insert needs a value there even for an alarm with no media.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE "
            + TABLE_ALARMS + "("
            + COLUMN_ALARMID + " INTEGER PRIMARY KEY,"
            + COLUMN_TRIGGERAT + " INTEGER,"
            + COLUMN_NEXTTRIGGERAT + " INTEGER,"
            + COLUMN_DAYSOFWEEK + " INTEGER,"
            + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_VIDEOURLS + " TEXT NOT NULL,"
            + COLUMN_AUDIOURLS + " TEXT NOT NULL"
            + ");";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 3;

    public LocalAlarmSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.i("Upgrading database from version %d to %d, which will destroy all old data.",
                oldVersion, newVersion);

        // Discards every stored alarm on any version change; the table stays empty until
        // updateLocalAlarms writes it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARMS);
        onCreate(db);
    }

}
