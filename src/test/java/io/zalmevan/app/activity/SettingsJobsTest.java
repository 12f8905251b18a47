/*
 * Drives the settings screen through its preferences and dialogs, then checks the server's copy of
 * the user, the auth manager's cached user, and system services. These cover the backup-alarm
 * checkbox, the password reset, the daily digest time and account deactivation. open launches the
 * screen, settings finds its fragment by tag, and onServer reads the user back through a username
 * search. A save or confirmed action is seen by waiting for the activity to finish.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.SettingsFragment;
import io.zalmevan.app.model.User;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: backup alarms, password, daily digest and deactivation.
 */
public class SettingsJobsTest extends AppTestCase {

    private static SettingsActivity open() {
        return launch(SettingsActivity.class, SettingsActivity.getStartIntent(context()));
    }

    private static SettingsFragment settings(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_SETTINGS");
    }

    /**
     * Takes the first search hit as this user, so the usernames registered in these tests must not
     * match one another.
     */
    private static User onServer(User me) throws Exception {
        return ok(api(me.getAuthenticationToken()).searchPost(me.getUsername())).get(0);
    }

    @Test
    public void backupAlarmsAreSavedAndAPasswordChangeAsksTheReset() throws Exception {
        User me = register("settler");
        // Preferences are set on the server first, and the returned public flag is copied into the
        // local user before sign-in. The later check shows that saving the backup setting leaves
        // the account public.
        me.setIsPublic(ok(api(me.getAuthenticationToken()).usersIdPreferencesPut(me.getId(), true, false, "19:30")).getIsPublic());
        signIn(me);
        final SettingsActivity backup = open();
        CheckBoxPreference checkBox = (CheckBoxPreference) settings(backup).findPreference("backup_alarm");
        assertFalse(checkBox.isChecked());
        checkBox.performClick();
        shadowOf(backup).clickMenuItem(R.id.menu_action_save);
        await(backup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        assertTrue(onServer(me).getPreferences().getBackupAlarms());
        assertTrue(onServer(me).getIsPublic());
        // The cached signed-in user must carry the new setting too, not only the server.
        assertTrue(LooopApplication.getAuthManager().getUser().getPreferences().getBackupAlarms());

        final SettingsActivity password = open();
        // Asking for a password change finishes the screen and confirms with a toast.
        settings(password).findPreference("change_password").performClick();
        await(password::isFinishing);
        assertEquals(password.getString(R.string.change_password_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void digestTimeSchedulesTheDailyNotification() throws Exception {
        User me = signIn(register("digest"));
        final SettingsActivity activity = open();
        settings(activity).findPreference("daily_digest_clock").performClick();
        idle();
        // The picker lives in a DialogFragment shown by tag, which is why the looper is idled
        // first.
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_TIMEPICKER")).getDialog();
        picker.updateTime(21, 30);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        await(activity::isFinishing);
        assertEquals("21:30", onServer(me).getPreferences().getDailyDigest());

        ShadowAlarmManager.ScheduledAlarm digest = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Expected trigger is the next 21:30: if the test runs at 22:00, 21:30 today is past and
        // tomorrow's is used. The division by 1000 compares whole seconds.
        DateTime at = DateTime.now().withTime(21, 30, 0, 0);
        assertEquals((at.isBeforeNow() ? at.plusDays(1) : at).getMillis() / 1000, digest.getTriggerAtMs() / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, digest.getIntervalMs());
        // Sending the scheduled PendingIntent stands for the alarm going off, and idling lets the
        // resulting notification be posted.
        digest.operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Don't forget to set your alarm tonight", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void deactivationAfterItsConfirmationEndsTheAccount() throws Exception {
        User me = signIn(register("leaver"));
        final SettingsActivity activity = open();
        settings(activity).findPreference("deactivate_account").performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM")).getDialog();
        // Cancelling the confirmation must leave the screen open and the account in place.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());

        settings(activity).findPreference("deactivate_account").performClick();
        idle();
        confirm = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM")).getDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(activity).get(0));
        assertFalse(LooopApplication.getAuthManager().isLoggedIn());
        // A new session with the account's email and "secret1" is refused with 401 once the
        // account is deactivated.
        assertEquals(401, api(null).userSessionsPost(me.getEmail(), "secret1").execute().code());
    }

    @Test
    public void aLeftResetStaysQuietAndAFailedDeactivationIsToldAsSuch() throws Exception {
        signIn(register("stayer"));
        SettingsActivity left = open();
        settings(left).findPreference("change_password").performClick();
        // Leaving during the reset request has no assertion; the test only needs it to end without
        // an exception.
        leave(left);

        final SettingsActivity activity = open();
        // The shared server is stopped before confirming, so deactivation fails. The screen must
        // stay open and the session must stay signed in.
        sServer.stop();
        settings(activity).findPreference("deactivate_account").performClick();
        idle();
        click(((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> activity.getString(R.string.failure_deactivate).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(LooopApplication.getAuthManager().isLoggedIn());
    }
}
