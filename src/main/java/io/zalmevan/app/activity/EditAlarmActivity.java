/*
 * Edits one alarm passed in as a Parcels-wrapped extra. It shows EditAlarmFragment under the tag
 * TAG_NEWALARM and acts as the listener for that fragment's requests. Time, date and schedule
 * requests open picker dialogs seeded from referenceDateTime and referenceDaysOfWeek. The picker
 * callbacks push the chosen values into the fragment, found again by tag, and update those
 * reference fields so the next picker opens at the last choice. Friend selection goes through
 * SelectFriendActivity and comes back through onActivityResult; success returns RESULT_OK and the
 * close icon returns RESULT_CANCELED.
 */
package io.zalmevan.app.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zalmevan.app.R;
import io.zalmevan.app.fragment.EditAlarmFragment;
import io.zalmevan.app.fragment.SelectDateFragment;
import io.zalmevan.app.fragment.SelectScheduleFragment;
import io.zalmevan.app.fragment.SelectTimeFragment;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.DaysOfWeek;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcels;

public class EditAlarmActivity extends AuthenticatedActivity implements EditAlarmFragment.EditAlarmListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
        SelectScheduleFragment.SelectScheduleListener {

    // Bundle keys
    private static final String EXTRA_ALARM = "io.zalmevan.EXTRA_ALARM";
    private static final String ALARM_IS_NEW = "io.zalmevan.ALARM_IS_NEW";

    // Activity request codes
    private static final int SELECT_FRIENDS_ACTIVITY_REQUEST_CODE = 200;

    // Instance vars
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    /**
     * Seed for the time and date pickers; after creation it tracks each confirmed time or date
     * pick.
     */
    private DateTime referenceDateTime;
    /**
     * Seed for the schedule picker, replaced whenever a schedule is confirmed.
     */
    private DaysOfWeek referenceDaysOfWeek;


    /**
     * Callers should start the activity through this method. onAuthenticatedCreate throws if the
     * alarm extra unwraps to null, and a missing new-alarm flag reads as false.
     */
    public static Intent getStartIntent(Context context, Alarm alarm, boolean alarmIsNew) {
        return new Intent(context, EditAlarmActivity.class)
                .putExtra(EXTRA_ALARM, Parcels.wrap(alarm))
                .putExtra(ALARM_IS_NEW, alarmIsNew);
    }

    @Override
    protected void onAuthenticatedCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_new_alarm);
        ButterKnife.bind(this);
        Alarm alarm = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ALARM));
        if (alarm == null) {
            throw new IllegalArgumentException("EditAlarmActivity should be initialized with an Alarm.");
        }

        initializeActivity();

        boolean isNewAlarm = getIntent().getBooleanExtra(ALARM_IS_NEW, false);
        // Example: a new alarm opened at 14:58 seeds the pickers at 15:03. An existing alarm keeps
        // its stored trigger time and days.
        referenceDateTime = isNewAlarm ? new DateTime().plusMinutes(5) : alarm.getTriggerAt();
        referenceDaysOfWeek = isNewAlarm ? new DaysOfWeek(0) : alarm.getTriggerDays();

        // The tag must stay TAG_NEWALARM, because every picker and friend-selection callback looks
        // the fragment up by that string.
        goToFragment(EditAlarmFragment.newInstance(alarm, isNewAlarm), "TAG_NEWALARM", false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    //region EditAlarmListener methods
    @Override
    public void onSelectTime() {
        // Opens at the reference hour and minute, for example 15 and 3 in the case above. The
        // result arrives in onTimeSet.
        DialogFragment newFragment = SelectTimeFragment.newInstance(referenceDateTime.getHourOfDay(),
                referenceDateTime.getMinuteOfHour());
        newFragment.show(getSupportFragmentManager(), "TAG_TIMEPICKER");
    }

    @Override
    public void onSelectDate() {
        DialogFragment newFragment = SelectDateFragment.newInstance(referenceDateTime.getYear(),
                referenceDateTime.getMonthOfYear(), referenceDateTime.getDayOfMonth());
        newFragment.show(getSupportFragmentManager(), "TAG_DATEPICKER");
    }

    @Override
    public void onSelectSchedule() {
        DialogFragment fragment = SelectScheduleFragment.newInstance(referenceDaysOfWeek);
        fragment.show(getSupportFragmentManager(), "TAG_SCHEDULEPICKER");
    }

    @Override
    public void onSelectFriends(ArrayList<Integer> friendUserIds) {
        Intent intent = SelectFriendActivity.getStartIntent(this, friendUserIds);
        // The request code lets onActivityResult recognise this result. Only RESULT_OK with a
        // users extra changes the fragment.
        startActivityForResult(intent, SELECT_FRIENDS_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onCreateAlarmSuccess() {
        setResult(RESULT_OK);
        finish();
    }
    //endregion

    //region OnTimeSetDialogListener methods
    @Override
    public void onTimeSet(TimePicker timePickerView, int hourOfDay, int minuteOfHour) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("TAG_NEWALARM");
        // The reference time changes only when the fragment is found, which keeps the next picker
        // in step with what the fragment shows.
        if (f instanceof EditAlarmFragment) {
            ((EditAlarmFragment) f).updateTriggerAtTime(hourOfDay, minuteOfHour);
            updateReferenceDateTimeWithHourAndMinute(hourOfDay, minuteOfHour);
        }
    }
    //endregion

    //region OnDateSetDialogListener methods
    @Override
    public void onDateSet(DatePicker datePickerView, int year, int month, int dayOfMonth) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("TAG_NEWALARM");
        if (f instanceof EditAlarmFragment) {
            ((EditAlarmFragment) f).updateTriggerAtDate(year, month, dayOfMonth);
            updateReferenceDateTimeWithYearMonthDay(year, month, dayOfMonth);
        }
    }
    //endregion

    //region SelectSchedule methods
    @Override
    public void onScheduleSet(DaysOfWeek daysOfWeek) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("TAG_NEWALARM");
        if (f instanceof EditAlarmFragment) {
            ((EditAlarmFragment) f).updateTriggerDays(daysOfWeek);
            referenceDaysOfWeek = daysOfWeek;
        }
    }
    //endregion

    //region Activity lifecycle methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_FRIENDS_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The selected users come back Parcels-wrapped under the EXTRA_USERS key. A null list
            // leaves the fragment's friends as they were.
            List<User> users = Parcels.unwrap(data.getParcelableExtra("io.zalmevan.EXTRA_USERS"));
            // If the intent had users information, we should update the friends in the
            // Edit Alarm fragment
            if (users != null) {
                Fragment f = getSupportFragmentManager().findFragmentByTag("TAG_NEWALARM");
                if (f instanceof EditAlarmFragment) {
                    ((EditAlarmFragment) f).updateFriends(users);
                }
            }
        }
    }
    //endregion

    private void initializeActivity() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;

        ab.setHomeAsUpIndicator(R.drawable.ic_close_white);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setElevation(0);
    }

    private void updateReferenceDateTimeWithHourAndMinute(int hourOfDay, int minutesOfHour) {
        // Joda DateTime is immutable, so each with-call returns a new value that must be
        // reassigned. A null reference is left as it is.
        if (referenceDateTime != null) {
            referenceDateTime = referenceDateTime.withHourOfDay(hourOfDay);
            referenceDateTime = referenceDateTime.withMinuteOfHour(minutesOfHour);
        }
    }

    private void updateReferenceDateTimeWithYearMonthDay(int year, int month, int dayOfMonth) {
        if (referenceDateTime != null) {
            // Month is set before day so the day is checked against the new month. Going from Feb
            // 10 to Mar 31, setting day 31 first would fail on February, while setting March first
            // makes day 31 valid.
            referenceDateTime = referenceDateTime.withYear(year);
            referenceDateTime = referenceDateTime.withMonthOfYear(month);
            referenceDateTime = referenceDateTime.withDayOfMonth(dayOfMonth);
        }
    }

}
