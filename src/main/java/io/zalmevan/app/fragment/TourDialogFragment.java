/*
 * Runs the tour dialog, whose three buttons each end by closing it. The first starts the playback
 * screen at once with a sample alarm built on the device. The second asks the service to create an
 * alarm five minutes ahead and tells the host activity when that succeeds. The third just closes
 * the dialog. The host activity must implement TourDialogListener, which onAttach checks and
 * onDetach clears, and the network callback reads that field to tell whether the fragment is still
 * attached. Injection in onCreate comes before any click can reach the service, and the binding
 * made in onCreateView is released in onDestroyView.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.util.DateConverter;
import io.zalmevan.app.util.DaysOfWeek;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TourDialogFragment extends BaseDialogFragment {

    public static final String TAG = "TAG_TOUR";

    /**
     * Set in onAttach and nulled in onDetach, so a null value here means the fragment is no longer
     * attached to an activity.
     */
    private TourDialogListener mTourDialogListener;

    /**
     * Filled during onCreate by the members injector, which assigns it directly; it is protected
     * so that injector in the same package can reach it.
     */
    @Inject protected LooopService mLooopService;

    /**
     * Holds the binding from onCreateView so that onDestroyView can detach the button listeners; a
     * second unbind would throw.
     */
    private Unbinder mUnbinder;


    public static TourDialogFragment newInstance() {
        return new TourDialogFragment();
    }

    public TourDialogFragment() {
        // Required empty constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click handler, since onClickSetAlarmLater uses mLooopService without
        // a null check.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_tour_dialog, viewGroup, false);
        mUnbinder = ButterKnife.bind(TourDialogFragment.this, rootView);
        return rootView;
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature only works before content is added, which is why the title is removed
        // here and not after the view exists; the transparent background lets the layout draw its
        // own frame.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Reads the host from getActivity rather than from the context argument, and refuses any
        // host that cannot receive the success callback.
        final Activity parent = getActivity();
        if (parent instanceof TourDialogListener) {
            mTourDialogListener = (TourDialogListener) parent;
        } else {
            throw new IllegalArgumentException("Activity must implements TourDialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTourDialogListener = null;
    }

    @OnClick(R.id.button_set_alarm)
    public void onClickSetAlarm() {

        String description = getResources().getString(R.string.sample_alarm_description);
        // Ten seconds from now, so at 12:34:47 this gives 12:34:57.
        DateTime triggerAt = DateTime.now().plusSeconds(10);
        // Built only on the device, with no server call; the alarm id is -1, and both trigger
        // times get the same millis.
        LocalAlarm alarm = new LocalAlarm();
        alarm.setNextTriggerAt(triggerAt.getMillis());
        alarm.setTriggerAt(triggerAt.getMillis());
        alarm.setAlarmId(-1);
        alarm.setDescription(description);

        Intent intent = PlaybackActivity.getStartIntent(getContext(), alarm);
        // NEW_TASK allows starting from a plain context, and NO_USER_ACTION keeps the current
        // activity from treating the launch as the user leaving.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        getContext().startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.button_set_alarm_5)
    public void onClickSetAlarmLater() {

        String description = getResources().getString(R.string.sample_alarm_description);
        // Seconds are set to zero before five minutes are added, so a click at 12:34:47 gives
        // 12:39:00 (milliseconds are kept).
        DateTime triggerAt = DateTime.now().withSecondOfMinute(0).plusMinutes(5);

        final String triggerAtString = DateConverter.formatAsJsonDateTime(triggerAt);

        // The reply comes asynchronously through this callback, possibly after the dialog or its
        // activity is gone.
        mLooopService.createAlarm(description, description, triggerAtString, new DaysOfWeek(0), new Callback<Alarm>() {
            @Override
            public void onResponse(Call<Alarm> call, Response<Alarm> response) {
                // After onDetach the listener is null and the dialog is gone with its screen.
                // Once the screen's state is saved, its alarms list reloads when it resumes.
                if (mTourDialogListener == null) {
                    return;
                }
                if (response.isSuccessful() && !isStateSaved()) {
                    mTourDialogListener.onExampleAlarmSuccess();
                }
                // Uses the state-loss variant because the reply can arrive after the activity
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<Alarm> call, Throwable t) {
                // A failure is not shown to the user; the dialog just closes while still attached.
                if (mTourDialogListener != null) {
                    dismissAllowingStateLoss();
                }
            }
        });

    }

    @OnClick(R.id.button_skip)
    public void onSkip() {
        dismiss();
    }

    /**
     * The host activity must implement this; onExampleAlarmSuccess fires only after the server
     * accepts the alarm and the state is not yet saved.
     */
    public interface TourDialogListener {
        void onExampleAlarmSuccess();
    }
}
