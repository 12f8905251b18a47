/*
 * Covers paths that the job tests do not take. These are the contacts permission being refused or
 * explained first, a login against a server that no longer answers, and a repeating alarm given a
 * time earlier today. Each test drives a real activity and reads the outcome from toasts, dialogs
 * or the server. message pulls the body text out of a platform dialog through
 * android.R.id.message.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.R;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.module.ServiceModule;
import io.zalmevan.server.ApiServer;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths that the jobs rest on and their tests do not take.
 */
public class RulesTest extends AppTestCase {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The first request meets no rationale flag, and the result is fed back as denied, so the
     * never-ask-again toast is expected. Once the rationale flag is set, the rationale dialog
     * appears first. Its negative button only shows the denied toast, and its positive button
     * issues a new request.
     */
    @Test
    public void contactsPermissionRefusedOrCancelledIsToldAndNotAskedBehindTheUsersBack() throws Exception {
        signIn(register("careful"));
        AddFriendActivity add = launch(AddFriendActivity.class, AddFriendActivity.getStartIntent(context()));
        click(add.findViewById(R.id.button_contacts));
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(add.getString(R.string.permission_contacts_never_askagain), ShadowToast.getTextOfLatestToast());

        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        click(add.findViewById(R.id.button_contacts));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.permission_contacts_rationale), message(rationale));
        click(rationale.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(add.getString(R.string.permission_contacts_denied), ShadowToast.getTextOfLatestToast());
        // Identity of the request object shows that no new permission request was made after the
        // negative answer.
        assertTrue(request == shadowOf(add).getLastRequestedPermission());

        click(add.findViewById(R.id.button_contacts));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(request != shadowOf(add).getLastRequestedPermission());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorDialog() throws Exception {
        // Started and stopped at once, so its base URL points at a server that no longer answers.
        ApiServer gone = new ApiServer(0);
        gone.stop();
        // Set before the login screen launches, so the login request goes to the stopped server
        // and fails at the network level.
        System.setProperty(ServiceModule.BASE_URL_PROPERTY, gone.getBaseUrl());
        final LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        click(login.findViewById(R.id.button_existing_user));
        ((EditText) login.findViewById(R.id.edit_email)).setText("someone@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        click(login.findViewById(R.id.button_login));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && login.getString(R.string.error_network).equals(message(ShadowDialog.getLatestDialog())));
    }

    /**
     * A time of 00:00 today is already past, but with Sunday chosen the alarm is still saved. Its
     * next trigger is Sunday at minute 0, and getDayOfWeek returns 7 for Sunday in Joda-Time.
     */
    @Test
    public void aPastTimeIsTakenForARepeatingAlarm() throws Exception {
        User me = signIn(register("repeater"));
        final EditAlarmActivity edit = launch(EditAlarmActivity.class, EditAlarmActivity.getStartIntent(context(), new Alarm(), true));
        click(edit.findViewById(R.id.new_alarm_select_date));
        DateTime today = DateTime.now();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        // android.R.id.button1 is the platform dialog's positive button, which confirms the picked
        // date.
        click(((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1));
        click(edit.findViewById(R.id.new_alarm_select_time));
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
        click(((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1));
        click(edit.findViewById(R.id.new_alarm_select_recurring));
        AlertDialog schedule = (AlertDialog) ShadowDialog.getLatestDialog();
        click(schedule.findViewById(R.id.button_sunday));
        click(schedule.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(edit).clickMenuItem(R.id.menu_action_save);
        await(edit::isFinishing);
        List<Alarm> alarms = ok(api(me.getAuthenticationToken()).alarmsGet("future"));
        assertEquals(7, alarms.get(0).getNextTriggerAt().getDayOfWeek());
        assertEquals(0, alarms.get(0).getNextTriggerAt().getMinuteOfDay());
    }
}
