/*
 * Checks the alarms list and the alarm editor against data set up through the API, then looks at
 * what the server, the local alarm store and the system AlarmManager hold. Helpers build day sets,
 * read a list row as its shown text and find a dialog by its fragment tag. Others answer the time
 * and date pickers and the save menu item as a user would. Each step idles the main looper, and
 * await covers answers from the network.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.R;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.DateConverter;
import io.zalmevan.app.util.DaysOfWeek;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The alarms list, and making, changing and deleting an alarm.
 */
public class AlarmJobsTest extends AppTestCase {

    /**
     * Starts with no day set and sets one day per index. days() is a one-off alarm, and days(0, 4)
     * shows as "Mon, Fri", so index 0 is Monday and 4 is Friday.
     */
    private static DaysOfWeek days(int... indexes) {
        DaysOfWeek days = new DaysOfWeek(0);
        for (int index : indexes) {
            days.set(index, true);
        }
        return days;
    }

    /**
     * The shown texts of the index-th laid-out child, one per line.
     */
    private static String row(RecyclerView list, int index) {
        return screenText(list.getChildAt(index));
    }

    /**
     * A tag with no fragment ends in a NullPointerException, not in null.
     */
    private static Dialog dialog(AppCompatActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Opens the picker, sets the time and confirms it. Each click idles, so the editor has taken
     * the value before the next step.
     */
    private static void pickTime(EditAlarmActivity edit, int hour, int minute) {
        click(edit.findViewById(R.id.new_alarm_select_time));
        TimePickerDialog picker = (TimePickerDialog) dialog(edit, "TAG_TIMEPICKER");
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickDate(EditAlarmActivity edit, DateTime date) {
        click(edit.findViewById(R.id.new_alarm_select_date));
        DatePickerDialog picker = (DatePickerDialog) dialog(edit, "TAG_DATEPICKER");
        // DatePickerDialog counts months from 0 while Joda counts from 1, so March (month 3) goes
        // in as 2.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Only taps save; a save that goes to the server still needs await before its result can be
     * checked.
     */
    private static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_action_save);
        idle();
    }

    @Test
    public void alarmsListShowsFutureAlarmsInOrderAndSetsTheNextSystemAlarm() throws Exception {
        User me = register("sleeper");
        User friend = register("friend");
        // Seconds and millis are zeroed so the scheduled time can equal soon's millis exactly.
        // past lies two days back, later one day after soon, and next repeats Monday and Friday.
        DateTime soon = DateTime.now().plusHours(2).withSecondOfMinute(0).withMillisOfSecond(0);
        DateTime tomorrow = soon.plusDays(1);
        Alarm later = createAlarm(me, "later", tomorrow, days());
        Alarm next = createAlarm(me, "next", soon, days(0, 4));
        Alarm past = createAlarm(me, "past", soon.minusDays(2), days());
        recordFor(me, later, friend);
        createAlarm(friend, "theirs", tomorrow, days());
        // The friend's only future alarm is "theirs", and the friend asks me to record for it;
        // that single request is what the banner counts.
        ok(api(friend.getAuthenticationToken()).friendAlarmsPost(me.getId(),
                ok(api(friend.getAuthenticationToken()).alarmsGet("future")).get(0).getId()));

        MainActivity main = openMain(me);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list_view);
        final TextView requests = (TextView) main.findViewById(R.id.alarms_requests);
        // Waits for four laid-out rows and the requests banner, both filled from server answers.
        await(() -> list.getChildCount() == 4 && requests.isShown());
        String[] soonTime = DateConverter.formatAsDisplayTimeAndPeriod(soon);
        // Rows come by trigger time, not by creation order. next is first, with time, period and
        // its repeat days; later is second, with its date since it does not repeat; then comes the
        // past section, counting the one past alarm.
        assertEquals(soonTime[0] + "\n" + soonTime[1] + "\nMon, Fri\n", row(list, 0));
        String[] laterTime = DateConverter.formatAsDisplayTimeAndPeriod(tomorrow);
        assertEquals(laterTime[0] + "\n" + laterTime[1] + "\n" + DateConverter.formatAsDisplayDate(tomorrow, true) + "\n", row(list, 1));
        assertEquals("Past alarms\n1\n", row(list, 2));
        assertEquals("1 friend asks you to record a video", requests.getText().toString());

        // The local store holds later but not past.
        LocalAlarmDataSource local = new LocalAlarmDataSource(context());
        assertNotNull(local.getAlarm(later.getId()));
        assertNull(local.getAlarm(past.getId()));
        // The next system alarm fires at soon and carries next's id; -1 would mean the extra is
        // missing.
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(soon.getMillis(), scheduled.getTriggerAtMs());
        assertEquals(next.getId(), shadowOf(scheduled.operation).getSavedIntent().getIntExtra(LocalAlarmManager.EXTRA_ALARM_ID, -1));
    }

    @Test
    public void newAlarmIsMadeWithItsTimeDaysAndFriendsAndAPastTimeIsRefused() throws Exception {
        User me = register("maker");
        User asked = register("asked");
        User other = register("other");
        befriend(me, asked);
        befriend(me, other);
        MainActivity main = openMain(me);
        click(main.findViewById(R.id.button_floating_add));
        final EditAlarmActivity edit = launch(EditAlarmActivity.class, shadowOf(main).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.new_alarm_description)).setText("Morning run");
        // Today at 00:00 has always passed, so the editor refuses it with the time error and
        // nothing reaches the server.
        pickDate(edit, DateTime.now());
        pickTime(edit, 0, 0);
        save(edit);
        assertEquals(edit.getString(R.string.error_time),
                ((TextInputLayout) edit.findViewById(R.id.new_alarm_select_time_layout)).getError());
        assertTrue(ok(api(me.getAuthenticationToken()).alarmsGet("future")).isEmpty());

        DateTime tomorrow = DateTime.now().plusDays(1);
        pickDate(edit, tomorrow);
        pickTime(edit, 7, 30);
        click(edit.findViewById(R.id.new_alarm_select_recurring));
        // The schedule dialog's day buttons toggle days, and confirming writes them back into the
        // field.
        AlertDialog schedule = (AlertDialog) dialog(edit, "TAG_SCHEDULEPICKER");
        click(schedule.findViewById(R.id.button_monday));
        click(schedule.findViewById(R.id.button_friday));
        click(schedule.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Mon, Fri", ((EditText) edit.findViewById(R.id.new_alarm_select_recurring)).getText().toString());

        click(edit.findViewById(R.id.activity_new_alarm_number_of_friends));
        // The friend picker is started for a result; the test runs it and hands its result intent
        // back to the editor with receiveResult.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        final SelectFriendActivity select = launch(SelectFriendActivity.class, pick);
        final RecyclerView friends = (RecyclerView) select.findViewById(R.id.list_view);
        // Both friends are listed, and only the row starting with asked's username is tapped, so
        // exactly one friend is invited.
        await(() -> friends.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (row(friends, i).startsWith(asked.getUsername())) {
                click(friends.getChildAt(i));
            }
        }
        save(select);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("1 friend invited", ((TextView) edit.findViewById(R.id.activity_new_alarm_number_of_friends)).getText().toString());

        // This save posts the alarm. The server holds one alarm for tomorrow at 07:30 on Monday
        // and Friday; asked has a request for it and other has none.
        save(edit);
        await(() -> edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        List<Alarm> alarms = ok(api(me.getAuthenticationToken()).alarmsGet("future"));
        assertEquals(1, alarms.size());
        assertEquals("Morning run", alarms.get(0).getDescription());
        DateTime triggerAt = alarms.get(0).getTriggerAt();
        assertEquals(tomorrow.toLocalDate(), triggerAt.toLocalDate());
        assertEquals(7, triggerAt.getHourOfDay());
        assertEquals(30, triggerAt.getMinuteOfHour());
        assertEquals(days(0, 4).getCoded(), alarms.get(0).getTriggerDays().getCoded());
        assertEquals("Morning run", ok(api(asked.getAuthenticationToken()).friendAlarmsGet(false)).get(0).getDescription());
        assertTrue(ok(api(other.getAuthenticationToken()).friendAlarmsGet(false)).isEmpty());
    }

    @Test
    public void alarmIsChangedAndDeletedOnlyAfterItsConfirmation() throws Exception {
        User me = register("editor");
        Alarm alarm = createAlarm(me, "Early", DateTime.now().plusDays(1), days());
        MainActivity main = openMain(me);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list_view);
        await(() -> list.getChildCount() > 1);
        // Drains what main started so far, so the next intent read is the editor opened by the
        // tap.
        started(main);
        click(list.getChildAt(0));
        Intent open = shadowOf(main).getNextStartedActivity();
        final EditAlarmActivity edit = launch(EditAlarmActivity.class, open);
        assertEquals("Early", ((EditText) edit.findViewById(R.id.new_alarm_description)).getText().toString());
        ((EditText) edit.findViewById(R.id.new_alarm_description)).setText("Late");
        save(edit);
        await(() -> edit.isFinishing());
        assertEquals("Late", ok(api(me.getAuthenticationToken()).alarmsGet("future")).get(0).getDescription());

        // The same intent opens a fresh editor. The confirmation's negative button keeps the
        // alarm; only the positive one deletes it, toasts success and makes a second delete answer
        // 404.
        final EditAlarmActivity again = launch(EditAlarmActivity.class, open);
        click(again.findViewById(R.id.button_delete_alarm));
        click(((AlertDialog) dialog(again, "TAG_CONFIRM")).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, ok(api(me.getAuthenticationToken()).alarmsGet("future")).size());
        click(again.findViewById(R.id.button_delete_alarm));
        click(((AlertDialog) dialog(again, "TAG_CONFIRM")).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> again.isFinishing());
        assertEquals(again.getString(R.string.success_delete_alarm), ShadowToast.getTextOfLatestToast());
        assertTrue(ok(api(me.getAuthenticationToken()).alarmsGet("future")).isEmpty());
        assertEquals(404, api(me.getAuthenticationToken()).alarmsIdDelete(alarm.getId()).execute().code());
    }

    @Test
    public void anEditorLeftBeforeItsSaveIsAnsweredStaysQuiet() throws Exception {
        // The editor is launched straight from its start intent, so the user is signed in here
        // rather than through openMain.
        User me = signIn(register("leaver"));
        Alarm gone = createAlarm(me, "Gone", DateTime.now().plusDays(1), days());
        ok(api(me.getAuthenticationToken()).alarmsIdDelete(gone.getId()));
        // This alarm is already deleted on the server. The save is tapped without an idle and the
        // editor is left at once, so its answer arrives after the screen is destroyed.
        EditAlarmActivity refused = launch(EditAlarmActivity.class, EditAlarmActivity.getStartIntent(context(), gone, false));
        shadowOf(refused).clickMenuItem(R.id.menu_action_save);
        leave(refused);

        final List<Runnable> invites = new ArrayList<>();
        // From here AsyncTasks are queued in invites instead of run, so the test chooses when the
        // first one runs.
        ShadowPausedAsyncTask.overrideExecutor(invites::add);
        EditAlarmActivity saved = launch(EditAlarmActivity.class,
                EditAlarmActivity.getStartIntent(context(), createAlarm(me, "Early", DateTime.now().plusDays(1), days()), false));
        ((EditText) saved.findViewById(R.id.new_alarm_description)).setText("Kept");
        save(saved);
        // Waits until the save has queued a task, leaves the editor, and only then runs that task.
        // The saved description still stands on the server.
        await(() -> !invites.isEmpty());
        leave(saved);
        invites.get(0).run();
        idle();
        assertEquals("Kept", ok(api(me.getAuthenticationToken()).alarmsGet("future")).get(0).getDescription());
    }
}
