/*
 * Shows a dialog with seven weekday toggle buttons and reports the chosen set of days to the host
 * activity. newInstance stores a DaysOfWeek as its coded int in the arguments. onCreateDialog
 * inflates the layout, binds the buttons through ButterKnife, labels each button with the locale's
 * weekday name and checks it from the decoded days. Pressing OK builds a new DaysOfWeek from the
 * toggles and passes it to the activity. onAttach requires the activity to implement
 * SelectScheduleListener and keeps it until onDetach, and onDestroyView releases the bound
 * buttons.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.zalmevan.app.R;
import io.zalmevan.app.util.DaysOfWeek;

import java.text.DateFormatSymbols;
import java.util.List;

public class SelectScheduleFragment extends DialogFragment {

    public static final String TAG = "TAG_SCHEDULEPICKER";

    private static final String ARGUMENT_TRIGGER_DAYS = "ARGUMENT_TRIGGER_DAYS";

    /**
     * The list order is Monday to Sunday, and both loops treat index i as DaysOfWeek index i, so
     * reordering these ids shifts every day by the same amount.
     */
    @BindViews({R.id.button_monday, R.id.button_tuesday, R.id.button_wednesday, R.id.button_thursday,
                R.id.button_friday, R.id.button_saturday, R.id.button_sunday})
    List<ToggleButton> mButtons;
    @Nullable
    private SelectScheduleListener mSelectScheduleListener;
    private Unbinder mUnbinder;

    /**
     * Only the coded int goes into the arguments, so the days survive fragment re-creation and are
     * decoded again in onCreateDialog.
     */
    public static SelectScheduleFragment newInstance(DaysOfWeek daysOfWeek) {
        SelectScheduleFragment fragment = new SelectScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TRIGGER_DAYS, daysOfWeek.getCoded());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder comes from the ButterKnife.bind call in onCreateDialog, and a second unbind
        // on the same binding throws IllegalStateException.
        mUnbinder.unbind();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_edit_alarm_schedule, null);
        //noinspection ConstantConditions
        mUnbinder = ButterKnife.bind(this, view);

        // getWeekdays is indexed by the Calendar day constants, so the button index cannot be used
        // directly and goes through CALENDAR_DAYSOFWEEK_MAP.
        final String[] names = new DateFormatSymbols().getWeekdays();

        // If the key is missing, this falls back to the code 0, which is also the value the OK
        // handler starts from.
        final DaysOfWeek daysOfWeek = new DaysOfWeek(getArguments().getInt(ARGUMENT_TRIGGER_DAYS, 0));
        final boolean[] selected = daysOfWeek.getBooleanArray();

        for (int i = 0; i < 7; i++) {
            ToggleButton button = mButtons.get(i);
            String name = names[DaysOfWeek.CALENDAR_DAYSOFWEEK_MAP.get(i)];
            // The on and off labels are the same, so the name stays fixed and only the checked
            // state shows whether the day is selected.
            button.setTextOn(name);
            button.setTextOff(name);
            button.setChecked(selected[i]);
        }

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Starts from code 0 and sets all seven indexes from the toggles, so the
                        // result depends only on the buttons and not on the argument the dialog
                        // opened with.
                        final DaysOfWeek daysOfWeek = new DaysOfWeek(0);
                        for (int i = 0; i < 7; i++) {
                            ToggleButton button = mButtons.get(i);
                            daysOfWeek.set(i, button.isChecked());
                        }

                        // Dismisses first and then notifies, and the listener is used without a
                        // null check, which relies on the fragment still being attached when OK is
                        // pressed.
                        dialog.dismiss();

                        //noinspection ConstantConditions
                        mSelectScheduleListener.onScheduleSet(daysOfWeek);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Checks getActivity() rather than the context parameter, so a host activity without the
        // interface fails as soon as the fragment is attached.
        if (!(activity instanceof SelectScheduleListener)) {
            throw new IllegalArgumentException(
                    "Activity must implements SelectScheduleListener");
        }
        mSelectScheduleListener = (SelectScheduleListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference on detach keeps the fragment from holding on to a
        // destroyed activity.
        mSelectScheduleListener = null;
    }

    public interface SelectScheduleListener {
        void onScheduleSet(DaysOfWeek daysOfWeek);
    }
}
