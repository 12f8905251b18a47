/*
 * Shows the platform time picker for a hour and minute passed in the arguments and sends the
 * chosen time straight to the host activity. onAttach stores the activity as the OnTimeSetListener
 * before onCreateDialog hands it to the TimePickerDialog. A missing or negative hour or minute is
 * replaced by the current hour or minute. The system 12- or 24-hour setting decides the picker's
 * format.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import org.joda.time.DateTime;

public class SelectTimeFragment extends DialogFragment {

    public static final String TAG = "TAG_TIMEPICKER";

    private static final String ARGUMENT_TRIGGER_HOUROFDAY = "ARGUMENT_TRIGGER_HOUROFDAY";
    private static final String ARGUMENT_TRIGGER_MINUTE = "ARGUMENT_TRIGGER_MINUTE";

    @Nullable
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public static SelectTimeFragment newInstance(int hourOfDay, int minute) {
        SelectTimeFragment fragment = new SelectTimeFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TRIGGER_HOUROFDAY, hourOfDay);
        args.putInt(ARGUMENT_TRIGGER_MINUTE, minute);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The current time is the default for each field that the arguments do not supply.
        DateTime now = DateTime.now();
        int hourOfDay = now.getHourOfDay();
        int minute = now.getMinuteOfHour();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // -1 stands for an absent key, and any negative value is treated the same way; for
            // example, newInstance(7, -1) opens at 7 o'clock with the current minute.
            int argHourOfDay = getArguments().getInt(ARGUMENT_TRIGGER_HOUROFDAY, -1);
            if (argHourOfDay >= 0) {
                hourOfDay = argHourOfDay;
            }
            int argMinute = getArguments().getInt(ARGUMENT_TRIGGER_MINUTE, -1);
            if (argMinute >= 0) {
                minute = argMinute;
            }
        }
        // The dialog gets the listener reference held at this moment, so onAttach must have set it
        // already.
        return new TimePickerDialog(getContext(),
                                    mOnTimeSetListener,
                                    hourOfDay,
                                    minute,
                                    DateFormat.is24HourFormat(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Like the schedule picker, this checks the activity rather than the context and throws
        // when the activity does not implement the interface.
        if (!(activity instanceof TimePickerDialog.OnTimeSetListener)) {
            throw new IllegalArgumentException(
                    "Activity must implements OnTimeSetListener");
        }
        mOnTimeSetListener = (TimePickerDialog.OnTimeSetListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnTimeSetListener = null;
    }
}
