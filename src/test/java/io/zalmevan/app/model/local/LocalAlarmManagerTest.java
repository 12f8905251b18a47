/*
 * Checks that the local alarm store and the single system alarm stay in step. Only the earliest
 * trigger still ahead is scheduled, it moves on when that alarm is cleared, and it is cancelled
 * when all are cleared.
 */
package io.zalmevan.app.model.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.util.DaysOfWeek;

import java.util.Arrays;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalAlarmManagerTest {

    /**
     * The trigger time and the next trigger time are the same, so scheduling depends only on the
     * given moment.
     */
    private static Alarm alarm(int id, DateTime next) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setTriggerAt(next);
        alarm.setNextTriggerAt(next);
        alarm.setTriggerDays(new DaysOfWeek(0));
        return alarm;
    }

    @Test
    public void nextSystemAlarmFollowsTheEarliestAlarmStillAhead() {
        Context context = RuntimeEnvironment.getApplication();
        // Joda-Time's Android time-zone data is loaded before any DateTime is built.
        JodaTimeAndroid.init(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        DateTime now = DateTime.now();

        LocalAlarmManager.updateLocalAlarms(context, Arrays.asList(
                alarm(1, now.plusHours(3)), alarm(2, now.minusHours(1)), alarm(3, now.plusHours(1))));
        LocalAlarmManager.setNextAlarm(context);
        // Alarm 2 is an hour in the past, so alarm 3 at +1h wins over alarm 1 at +3h.
        assertScheduled(alarmManager, 3, now.plusHours(1));

        LocalAlarmManager.clearLocalAlarm(context, 3);
        assertScheduled(alarmManager, 1, now.plusHours(3));
        assertNull(new LocalAlarmDataSource(context).getAlarm(3));
        // The stored trigger time is kept in milliseconds, compared against the DateTime's millis.
        assertEquals(now.plusHours(3).getMillis(), new LocalAlarmDataSource(context).getAlarm(1).getTriggerAt());

        LocalAlarmManager.clearLocalAlarms(context);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertNull(new LocalAlarmDataSource(context).getAlarm(1));
    }

    private static void assertScheduled(AlarmManager alarmManager, int alarmId, DateTime at) {
        ScheduledAlarm scheduled = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Exactly one system alarm may exist at a time; a missing id extra reads as -1 and fails
        // the id check.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(at.getMillis(), scheduled.getTriggerAtMs());
        Intent intent = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(LocalAlarmManager.ALARM_ALERT_ACTION, intent.getAction());
        assertEquals(alarmId, intent.getIntExtra(LocalAlarmManager.EXTRA_ALARM_ID, -1));
    }
}
