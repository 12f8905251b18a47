/*
 * Date picker dialog that opens on a date taken from its arguments, or on today for any part that
 * is absent, and refuses past dates. Months are 1-based at both ends: the arguments and the
 * listener use 1–12, while DatePickerDialog works with 0–11. The picked date goes to the host
 * activity, which must implement OnDateSetListener, or attaching fails.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import org.joda.time.DateTime;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = "TAG_DATEPICKER";
    private static final String ARGUMENT_TRIGGER_YEAR = "ARGUMENT_TRIGGER_YEAR";
    private static final String ARGUMENT_TRIGGER_MONTH = "ARGUMENT_TRIGGER_MONTH";
    private static final String ARGUMENT_TRIGGER_DAY = "ARGUMENT_TRIGGER_DAY";

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public static SelectDateFragment newInstance(int year, int month, int dayOfMonth) {
        SelectDateFragment fragment = new SelectDateFragment();

        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TRIGGER_YEAR, year);
        args.putInt(ARGUMENT_TRIGGER_MONTH, month);
        args.putInt(ARGUMENT_TRIGGER_DAY, dayOfMonth);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        DateTime now = DateTime.now();

        int year = now.getYear();
        // Joda months run 1–12 and DatePickerDialog months run 0–11, so March (3) becomes 2.
        int month = now.getMonthOfYear() - 1;
        int day = now.getDayOfMonth();

        Bundle arguments = getArguments();
        if (arguments != null) {
            int argYear = getArguments().getInt(ARGUMENT_TRIGGER_YEAR, -1);
            // -1 marks a missing argument, so only negative values fall back to the current value.
            if (argYear >= 0) {
                year = argYear;
            }

            int argMonth = getArguments().getInt(ARGUMENT_TRIGGER_MONTH, -1);
            if (argMonth >= 0) {
                // The argument is 1-based like Joda; for example, 12 becomes 11 for the picker.
                month = argMonth - 1;
            }

            int argDayOfMonth = getArguments().getInt(ARGUMENT_TRIGGER_DAY, -1);
            if (argDayOfMonth >= 0) {
                day = argDayOfMonth;
            }
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);
        // The minimum is one second before now, so today stays selectable and earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        return datePickerDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Checking at attach fails at once, rather than when a date is picked.
        if (activity instanceof DatePickerDialog.OnDateSetListener) {
            mOnDateSetListener = (DatePickerDialog.OnDateSetListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implements OnDateSetListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached.
        mOnDateSetListener = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Adds 1 back, so the listener gets 1-based months; for example, picker month 11 arrives
        // as 12.
        mOnDateSetListener.onDateSet(view, year, monthOfYear + 1, dayOfMonth);
    }
}
