/*
 * Drives a screen that creates or edits one alarm and invites friends to it. onCreateView reads
 * the Alarm from the arguments and shows its description, date, time, repeat days and friend
 * count. The click handlers ask the host activity to open pickers, and the host sends the chosen
 * values back through the update methods. On save, the annotated layouts are validated. A valid
 * form has its picked date and time merged and is sent as a create or an update, after which a
 * background task invites only the newly added friends and tells the host. Delete asks for
 * confirmation, deletes on the server and then clears the local alarm.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.DateConverter;
import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.KeyboardUtils;
import io.zalmevan.app.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements both listener interfaces, so the validator and the delete confirmation dialog report
 * back to this same instance.
 */
public class EditAlarmFragment extends BaseFragment implements Validator.ValidationListener,
        ConfirmDialogFragment.ConfirmDialogListener {

    public static final String TAG = "TAG_NEWALARM";
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String ARGS_ALARM = "ARGS_ALARM";
    private static final String ARGS_ALARM_IS_NEW = "ARGS_ALARM_IS_NEW";
    /**
     * Titles set on the host activity in onCreateView, chosen by whether the alarm is new.
     */
    private static final String EDIT_ALARM_ACTIVITY_TITLE = "Edit Alarm";
    private static final String NEW_ALARM_ACTIVITY_TITLE = "New Alarm";
    /**
     * Filled by the component in onCreate, so it is set before any click or save can use it.
     */
    @Inject protected LooopService mLooopService;
    /**
     * Rules sit on the layouts rather than the edit texts, so the adapter registered in
     * initializeUIElements supplies their text. The description may hold at most 40 characters.
     */
    @Length(max = 40, sequence = 1)
    @Order(1)
    @BindView(R.id.new_alarm_description_layout)
    protected TextInputLayout mDescriptionLayout;
    @BindView(R.id.new_alarm_description)
    protected TextInputEditText mDescription;
    /**
     * The time text is written only by refreshTime, so this fails while no time has been picked.
     */
    @NotEmpty(sequence = 1)
    @Order(2)
    @BindView(R.id.new_alarm_select_time_layout)
    protected TextInputLayout mTimeLayout;
    @BindView(R.id.new_alarm_select_time)
    protected TextInputEditText mTime;
    /**
     * The date text is written only by refreshDate, so this fails while no date has been picked.
     */
    @NotEmpty(sequence = 1)
    @Order(3)
    @BindView(R.id.new_alarm_select_date_layout)
    protected TextInputLayout mDateLayout;
    @BindView(R.id.new_alarm_select_date)
    protected TextInputEditText mDate;
    /**
     * The repeat field has no validation rule and may stay empty.
     */
    @BindView(R.id.new_alarm_select_recurring_layout)
    protected TextInputLayout mRecurringLayout;
    @BindView(R.id.new_alarm_select_recurring)
    protected TextInputEditText mRecurring;
    @BindView(R.id.activity_new_alarm_number_of_friends)
    protected TextView numberOfFriendsView;
    @BindView(R.id.button_delete_alarm)
    protected Button mDelete;
    /**
     * Set in onAttach and cleared in onDetach; the friend task checks it for null before
     * reporting.
     */
    private EditAlarmListener mEditAlarmListener;
    private DaysOfWeek mScheduledDays;
    /**
     * Date and time are kept apart because the pickers set them separately. Saving uses only the
     * date fields of mTriggerAtDate and only the hour and minute of mTriggerAtTime.
     */
    private DateTime mTriggerAtDate;
    private DateTime mTriggerAtTime;
    private Validator mValidator;
    private boolean mIsNew;
    private Unbinder mUnbinder;
    /**
     * Id of the alarm passed in; it is used for the update call and as the target of delete.
     */
    private Integer mExistingAlarmId;
    /**
     * Friends currently chosen; updateFriends replaces the list, and onClickFriends hands this
     * same list to the host.
     */
    private final ArrayList<Integer> mUserIds = new ArrayList<>();
    /**
     * Friends already on the alarm when the screen opened; the friend task sends no request for
     * these.
     */
    private final ArrayList<Integer> mExistingUserIds = new ArrayList<>();

    /**
     * Parcels wraps the alarm so that it survives in the argument bundle; onCreateView throws if
     * it unwraps to null.
     */
    public static EditAlarmFragment newInstance(Alarm alarm, boolean isNew) {
        EditAlarmFragment fragment = new EditAlarmFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALARM, Parcels.wrap(alarm));
        args.putBoolean(ARGS_ALARM_IS_NEW, isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the save item from menu_edit_alarm would not be shown, and
        // onOptionsItemSelected would never see it.
        setHasOptionsMenu(true);
        getComponent(LooopComponent.class).inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_alarm, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Binding comes first because every step below writes to bound views.
        Alarm alarm = Parcels.unwrap(getArguments().getParcelable(ARGS_ALARM));
        if (alarm == null) {
            throw new IllegalArgumentException("EditAlarmFragment should be initialized with an Alarm.");
        }
        mExistingAlarmId = alarm.getId();
        // Both lists start with the same ids, so until the user changes friends the friend task
        // sends nothing.
        for (VideoRecord record : alarm.getAlarmUsers()) {
            mUserIds.add(record.getUserId());
            mExistingUserIds.add(record.getUserId());
        }
        mIsNew = getArguments().getBoolean(ARGS_ALARM_IS_NEW);
        Activity activity = getActivity();
        activity.setTitle(mIsNew ? NEW_ALARM_ACTIVITY_TITLE : EDIT_ALARM_ACTIVITY_TITLE);
        if (mIsNew) {
            mDelete.setVisibility(View.GONE);
        }
        // Sets up the validator that the save item depends on, and blocks typing in the picker
        // fields.
        initializeUIElements();
        mDescription.setText(alarm.getDescription());
        // Both fields start from the same instant; later picks replace each one on its own.
        mTriggerAtDate = alarm.getTriggerAt();
        mTriggerAtTime = alarm.getTriggerAt();
        mScheduledDays = alarm.getTriggerDays();
        // Runs after every field above is set, so each refresh shows the alarm's values.
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // The host activity must implement EditAlarmListener, or attaching fails at once instead
        // of on the first click.
        if (!(activity instanceof EditAlarmFragment.EditAlarmListener)) {
            throw new IllegalArgumentException("Activity must implements EditAlarmListener");
        }
        mEditAlarmListener = (EditAlarmFragment.EditAlarmListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEditAlarmListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_alarm, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than save fall through to super, whose return value is used.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                KeyboardUtils.closeKeyboard(this.getActivity());
                // Old errors are cleared first, so only the result of this validation stays on
                // screen.
                mDescriptionLayout.setError(null);
                mTimeLayout.setError(null);
                mDateLayout.setError(null);
                mRecurringLayout.setError(null);
                // The result comes back through onValidationSucceeded or onValidationFailed.
                mValidator.validate();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.new_alarm_select_time)
    public void onClickTimeLayout() {
        mEditAlarmListener.onSelectTime();
    }

    @OnClick(R.id.new_alarm_select_date)
    public void onClickDateLayout() {
        mEditAlarmListener.onSelectDate();
    }

    @OnClick(R.id.new_alarm_select_recurring)
    public void onClickRecurringLayout() {
        mEditAlarmListener.onSelectSchedule();
    }

    @OnClick({R.id.button_row_action, R.id.activity_new_alarm_number_of_friends})
    public void onClickFriends() {
        // Passes the live list; the new selection arrives later through updateFriends.
        mEditAlarmListener.onSelectFriends(mUserIds);
    }

    @OnClick(R.id.button_delete_alarm)
    public void onClickDelete() {
        // The alarm id goes through the dialog and returns as objectId in onYesSelected; the
        // action argument is 0.
        final ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(
                R.string.confirm_delete_alarm, 0, mExistingAlarmId);
        confirmDialogFragment.setConfirmDialogListener(this);
        confirmDialogFragment.show(getFragmentManager(), "TAG_CONFIRM");
    }

    @Override
    public void onValidationSucceeded() {
        String description = mDescription.getText().toString();
        // An empty description is sent as null instead of an empty string.
        if (TextUtils.isEmpty(description)) {
            description = null;
        }
        // Takes the day from the date pick and the hour and minute from the time pick, then zeroes
        // the seconds and millis. For example, a date pick of day D at 10:15:33 and a time pick of
        // 07:30 give day D at 07:30:00.000.
        DateTime triggerAt = new DateTime(mTriggerAtDate)
                .withHourOfDay(mTriggerAtTime.getHourOfDay())
                .withMinuteOfHour(mTriggerAtTime.getMinuteOfHour())
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        // A repeating alarm is accepted whatever its first trigger; a one-off alarm is accepted
        // only if it is now or later.
        if ((mScheduledDays != null && mScheduledDays.isRepeatSet()) || !triggerAt.isBeforeNow()) {
            String triggerAtString = DateConverter.formatAsJsonDateTime(triggerAt);
            if (mIsNew) {
                // Stays open while the friend task runs on success; it is closed here only on an
                // error reply or a network failure.
                final DialogFragment progressDialog = showProgressDialog();
                Call<Alarm> call = mLooopService.createAlarm(description, description, triggerAtString, mScheduledDays,
                        new Callback<Alarm>() {
                            @Override
                            public void onResponse(Call<Alarm> call, Response<Alarm> response) {
                                if (response.isSuccessful()) {
                                    Alarm alarm = response.body();
                                    // The friend task uses the id returned by the server and keeps
                                    // the progress dialog until it ends.
                                    new CreateFriendAlarms(progressDialog, alarm.getId()).execute();
                                } else {
                                    progressDialog.dismiss();
                                    // Server-side errors are shown on the description field, since
                                    // no single field is to blame.
                                    mDescriptionLayout.setError(getResources().getString(
                                            R.string.failure_create_alarm));
                                }
                            }

                            @Override
                            public void onFailure(Call<Alarm> call, Throwable t) {
                                // A cancelled call only logs, so no dialog call is made after the
                                // screen has gone.
                                if (call.isCanceled()) {
                                    Timber.d("Network request was cancelled.");
                                } else {
                                    progressDialog.dismiss();
                                    showNetworkErrorDialog();
                                }
                            }
                        });
                // Registered so that leaving the screen cancels it, which the callback ignores.
                addCall(call);
            } else {
                // Same flow as create, but it updates mExistingAlarmId; the friend task then works
                // against the id in the reply.
                final DialogFragment progressDialog = showProgressDialog();
                Call<Alarm> call = mLooopService.updateAlarm(mExistingAlarmId, description, description, triggerAtString,
                        mScheduledDays, new Callback<Alarm>() {
                            @Override
                            public void onResponse(Call<Alarm> call, Response<Alarm> response) {
                                if (response.isSuccessful()) {
                                    Alarm alarm = response.body();
                                    new CreateFriendAlarms(progressDialog, alarm.getId()).execute();
                                } else {
                                    progressDialog.dismiss();
                                    mDescriptionLayout.setError(getResources().getString(
                                            R.string.failure_create_alarm));
                                }
                            }

                            @Override
                            public void onFailure(Call<Alarm> call, Throwable t) {
                                if (call.isCanceled()) {
                                    Timber.d("Network request was cancelled.");
                                } else {
                                    progressDialog.dismiss();
                                    showNetworkErrorDialog();
                                }
                            }
                        });
                addCall(call);
            }

        } else {
            // A null second argument makes the comparator use the current time. For example, if it
            // is 09:00 now, a trigger yesterday at 23:00 flags only the date, while today at 08:00
            // flags only the time.
            DateTimeComparator comparatorDate = DateTimeComparator.getDateOnlyInstance();
            if (comparatorDate.compare(triggerAt, null) < 0) {
                mDateLayout.setError(getResources().getString(R.string.error_date));
            }
            DateTimeComparator comparatorTime = DateTimeComparator.getTimeOnlyInstance();
            if (comparatorTime.compare(triggerAt, null) < 0) {
                mTimeLayout.setError(getResources().getString(R.string.error_time));
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule gives one error. Errors on layouts are shown inline and any others as a
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setError(message);
            } else {
                ToastUtils.show(getContext(), message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        usePrimary2Theme();
    }

    private void initializeUIElements() {
        // Each listener consumes every key, so these fields cannot be typed into and change only
        // through the pickers.
        mTime.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        mDate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        mRecurring.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The validator scans this fragment's rule annotations; the @Order values set the order in
        // which the fields are checked.
        mValidator = new Validator(this);
        mValidator.setValidationMode(Validator.Mode.IMMEDIATE);
        mValidator.setValidationListener(this);
        // The rules sit on TextInputLayout, so this adapter gives the validator the text of the
        // layout's inner edit text.
        mValidator.registerAdapter(TextInputLayout.class,
                new ViewDataAdapter<TextInputLayout, String>() {
                    @Override
                    public String getData(TextInputLayout textInputLayout) throws ConversionException {
                        return textInputLayout.getEditText().getText().toString();
                    }
                });
    }

    public void updateTriggerAtDate(int year, int monthOfYear, int dayOfMonth) {
        // Starts from now, so the time of day here is the current one, but saving uses only the
        // date. The month is 1-based; values out of range make Joda throw.
        mTriggerAtDate = DateTime.now()
                .withYear(year)
                .withMonthOfYear(monthOfYear)
                .withDayOfMonth(dayOfMonth);
        refreshDate();
    }

    public void updateTriggerAtTime(int hourOfDay, int minute) {
        // The date part is today and is ignored on save; the seconds are zeroed here and again in
        // onValidationSucceeded.
        mTriggerAtTime = DateTime.now()
                .withHourOfDay(hourOfDay)
                .withMinuteOfHour(minute)
                .withSecondOfMinute(0);
        refreshTime();
    }

    public void updateTriggerDays(DaysOfWeek scheduledDays) {
        mScheduledDays = scheduledDays;
        refreshScheduledDays();
    }

    public void updateFriends(List<User> users) {
        // The list is replaced, not merged, so friends taken out of the selection are no longer
        // counted.
        mUserIds.clear();
        for (User user : users) {
            mUserIds.add(user.getId());
        }
        refreshFriends();
    }

    private void refreshData() {
        refreshDate();
        refreshTime();
        refreshScheduledDays();
        refreshFriends();
    }

    private void refreshDate() {
        // When no date is set the field stays empty, so the NotEmpty rule on the date fails on
        // save.
        if (mTriggerAtDate != null) {
            String dateString = DateConverter.formatAsDisplayDate(mTriggerAtDate, false);
            mDate.setText(dateString);
        }
    }

    private void refreshTime() {
        if (mTriggerAtTime != null) {
            String timeString = DateConverter.formatAsDisplayTime(mTriggerAtTime);
            mTime.setText(timeString);
        }
    }

    private void refreshScheduledDays() {
        if (mScheduledDays != null) {
            // The true argument is passed on to DaysOfWeek's formatting of the repeat days.
            mRecurring.setText(mScheduledDays.toString(getContext(), true));
        }
    }

    private void refreshFriends() {
        // Picks one of three strings by count: none for zero, the singular for one, and otherwise
        // the plural with the count filled in, so 3 friends format the plural with 3.
        String message = getResources().getString(R.string.alarms_invited_none);
        if (mUserIds.size() == 1) {
            message = getResources().getString(R.string.alarms_invited);
        } else if (mUserIds.size() > 1) {
            message = String.format(getResources().getString(R.string.alarms_invited_plural), mUserIds.size());
        }
        numberOfFriendsView.setText(message);
    }

    @Override
    public void onYesSelected(int action, final int objectId) {
        Call<Alarm> call = mLooopService.deleteAlarm(objectId, new Callback<Alarm>() {
            @Override
            public void onResponse(Call<Alarm> alarmCall, Response<Alarm> response) {
                if (response.isSuccessful()) {
                    // The local alarm is cleared only after the server confirms the delete; the
                    // activity then finishes and the screen closes.
                    LocalAlarmManager.clearLocalAlarm(getContext(), objectId);
                    ToastUtils.show(getContext(), R.string.success_delete_alarm);
                    KeyboardUtils.closeKeyboard(getActivity());
                    getActivity().finish();
                } else {
                    ToastUtils.show(getContext(), R.string.failure_delete_alarm);
                }
            }

            @Override
            public void onFailure(Call<Alarm> alarmCall, Throwable t) {
                if (alarmCall.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    /**
     * The host activity must implement this. The select callbacks open pickers, whose results come
     * back through the update methods. onCreateAlarmSuccess is called once the friend task has
     * finished.
     */
    public interface EditAlarmListener {
        void onSelectTime();

        void onSelectDate();

        void onSelectSchedule();

        void onSelectFriends(ArrayList<Integer> userIds);

        void onCreateAlarmSuccess();
    }

    /**
     * Sends one blocking invite request per new friend on a background thread, then closes the
     * progress dialog and tells the host on the main thread.
     */
    private class CreateFriendAlarms extends AsyncTask<Void, Void, List<FriendAlarm>> {

        private final DialogFragment mProgressDialog;
        private final int mAlarmId;

        public CreateFriendAlarms(DialogFragment progressDialog, int alarmId) {
            mProgressDialog = progressDialog;
            mAlarmId = alarmId;
        }

        @Override
        protected List<FriendAlarm> doInBackground(Void... params) {
            List<FriendAlarm> result = new ArrayList<>();

            for (Integer userId : mUserIds) {
                // Only ids not on the alarm at load time are sent.
                if (!mExistingUserIds.contains(userId)) {
                    try {
                        // execute blocks this worker thread. A failed reply or an IOException is
                        // logged and that friend is skipped, so one failure does not stop the
                        // rest.
                        Response<FriendAlarm> response = mLooopService.createFriendAlarms(userId, mAlarmId)
                                .execute();
                        if (response.isSuccessful()) {
                            result.add(response.body());
                        } else {
                            Timber.i("Failed to add friend. This is not considered fatal.");
                        }
                    } catch (IOException ex) {
                        Timber.e(ex, "Failed to add friend.");
                    }
                }
            }

            // Holds only the successful invites; onPostExecute does not read its contents.
            return result;
        }

        @Override
        protected void onPostExecute(List<FriendAlarm> friendAlarms) {
            // Once the screen is left, its progress dialog is gone and there is no one to tell.
            if (mEditAlarmListener == null) {
                return;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The host is told of success even if some invites failed.
            mEditAlarmListener.onCreateAlarmSuccess();
        }
    }
}
