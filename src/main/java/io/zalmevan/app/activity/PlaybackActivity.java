/*
 * Shows a ringing alarm full-screen over the lock screen and ends it when playback finishes or
 * when the user or phone interrupts it. onCreate reads the LocalAlarm from the start intent,
 * records the start time, and hooks up a call-state listener and a screen-off receiver. Volume,
 * camera and focus keys, back, playback completion, screen off and a new call each lead to
 * sendKillBroadcast, which reports the alarm and the elapsed minutes. onAfterPlaybackComplete
 * removes the media of one-time alarms and cancels the matching scheduled intent. snoozeAlarm
 * reschedules eight minutes ahead locally and on the server, then updateLocalAlarms refreshes the
 * alarms and opens the main screen.
 */
package io.zalmevan.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.fragment.AfterPlaybackFragment;
import io.zalmevan.app.fragment.PlaybackFragment;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.MediaFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class PlaybackActivity extends BaseActivity
        implements PlaybackFragment.PlaybackListener, AfterPlaybackFragment.AfterPlaybackListener {

    @Inject
    protected LooopService mLooopService;

    /**
     * Builds the launch intent; the alarm travels as a Parceler-wrapped extra under the same key
     * that onCreate unwraps and sendKillBroadcast reuses.
     */
    public static Intent getStartIntent(Context context, LocalAlarm alarm) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("io.zalmevan.EXTRA_ALARM", Parcels.wrap(alarm));
        return intent;
    }

    /**
     * Alarm being played, set once in onCreate and read by every kill broadcast and by the snooze
     * and cleanup paths.
     */
    private LocalAlarm mAlarm;
    /**
     * Moment the screen was created; sendKillBroadcast measures the elapsed whole minutes from
     * here.
     */
    private DateTime mStartTime;

    private TelephonyManager mTelephonyManager;
    /**
     * Call state captured at launch so the listener can tell a new call from one already in
     * progress.
     */
    private int mInitialCallState;

    // Stop the alarm when the screen turns off.
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendKillBroadcast(mAlarm);
        }
    };

    // We only care about state *changes* here
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(final int state, final String ignored) {
            // Example: if the alarm was launched during a call (OFFHOOK), a later RINGING differs
            // and is not IDLE, so the alarm is killed and the screen closes. Going back to IDLE or
            // reporting OFFHOOK again is ignored.
            if (state != TelephonyManager.CALL_STATE_IDLE && state != mInitialCallState) {
                sendKillBroadcast(mAlarm);
                finish();
            }
        }
    };

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LooopApplication.getLoopComponent().inject(this);

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Window w = getWindow();
        // Lets the screen show above the keyguard and dismiss it, so the alarm is visible without
        // unlocking first.
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Wakes the display when the alarm starts and keeps it on while playback runs.
        w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_playback);

        // A missing extra yields null here and fails fast, since every other method dereferences
        // mAlarm.
        mAlarm = Parcels.unwrap(getIntent().getParcelableExtra("io.zalmevan.EXTRA_ALARM"));
        if (mAlarm == null) {
            throw new IllegalArgumentException("PlaybackActivity should be initialized with a LocalAlarm.");
        }

        mStartTime = DateTime.now();

        // The listener is attached before the current state is read; the value stored below is
        // what onCallStateChanged compares against.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mInitialCallState = mTelephonyManager.getCallState();

        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Starts playback of the alarm; the fragment reports back through onPlaybackComplete or
        // onPlaybackError.
        goToFragment(PlaybackFragment.newInstance(mAlarm), "TAG_PLAYBACK", false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both hooks registered in onCreate so neither fires after the activity is gone.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(mScreenOffReceiver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts only on key release, so one press triggers this once rather than on both down and
        // up. The event still reaches super, so the key's normal handling also happens.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_CAMERA:
                case KeyEvent.KEYCODE_FOCUS:
                    // Any of these hardware keys dismisses the alarm: it is reported, the media of
                    // a one-time alarm is removed, and its scheduled intent is cancelled.
                    sendKillBroadcast(mAlarm);
                    onAfterPlaybackComplete();
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super handles the back navigation first; the alarm is still reported and cleaned up
        // afterwards.
        super.onBackPressed();

        sendKillBroadcast(mAlarm);
        onAfterPlaybackComplete();
    }

    @Override
    public void onPlaybackComplete() {
        sendKillBroadcast(mAlarm);
        onAfterPlaybackComplete();
    }

    @Override
    public void onPlaybackError() {
    }

    @Override
    public void onAfterPlaybackComplete() {

        // A null schedule, or one with no repeat days, counts as a one-time alarm. Only then are
        // its downloaded files removed, since a repeating alarm plays them again.
        if (mAlarm.getDaysOfWeek() == null || !mAlarm.getDaysOfWeek().isRepeatSet()) {

            // delete all local media associated with the alarm
            // only if it is a "one-time" alarm
            for (String videoURL : mAlarm.getVideoUrls()) {
                // Each remote URL maps to a local file name and then to a file in app storage. The
                // boolean from delete is ignored, so a file that is already gone causes no error.
                final String localFilename = MediaFileUtils.getLocalFilenameFromRemoteURL(videoURL);
                final File file = MediaFileUtils.getLocalFileFromLocalFilename(getApplicationContext(), localFilename);
                file.delete();
            }

            for (String audioURL : mAlarm.getAudioUrls()) {
                final String localFilename = MediaFileUtils.getLocalFilenameFromRemoteURL(audioURL);
                final File file = MediaFileUtils.getLocalFileFromLocalFilename(getApplicationContext(), localFilename);
                file.delete();
            }


        }

        // AlarmManager.cancel matches by Intent.filterEquals, which ignores extras. Rebuilding the
        // start intent with request code 0 therefore targets any pending intent with that code and
        // an otherwise equal intent.
        Intent intent = PlaybackActivity.getStartIntent(this, mAlarm);
        PendingIntent sender = PendingIntent.getBroadcast(this,
                0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(sender);

        sendKillBroadcast(mAlarm);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Landscape hides the status bar and portrait forces it back; any other orientation leaves
        // the flags unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void sendKillBroadcast(LocalAlarm alarm) {
        // Counts whole minutes, truncated: a dismissal 2 min 50 s after onCreate sends 2.
        final Minutes minutes = Minutes.minutesBetween(mStartTime, DateTime.now());
        final Intent intent = new Intent("io.zalmevan.ALARM_KILLED_ACTION");
        intent.putExtra("io.zalmevan.EXTRA_ALARM", Parcels.wrap(alarm));
        intent.putExtra("io.zalmevan.EXTRA_ALARM_TIME", minutes.getMinutes());
        sendBroadcast(intent);
    }

    public void updateLocalAlarms() {

        // Requests future alarms. A successful non-empty list replaces the local ones, while an
        // empty body or an error status keeps them.
        mLooopService.getAlarms(Alarm.Filter.future, new retrofit2.Callback<List<Alarm>>() {
            @Override
            public void onResponse(Call<List<Alarm>> call, Response<List<Alarm>> response) {
                if (response.isSuccessful()) {
                    final List<Alarm> body = response.body();

                    if (body != null && !body.isEmpty()) {
                        LocalAlarmManager.updateLocalAlarms(PlaybackActivity.this, body);
                    }
                }

                // Reschedules from whatever alarms are stored locally, whether or not the refresh
                // replaced them; the network-failure path skips this and only opens the main
                // screen.
                LocalAlarmManager.setNextAlarm(PlaybackActivity.this);

                openMainActivity();
            }

            @Override
            public void onFailure(Call<List<Alarm>> call, Throwable t) {
                openMainActivity();
            }
        });
    }

    public void openMainActivity() {
        Intent myIntent = new Intent(this, MainActivity.class);
        // Starts the main screen before finishing so the user lands there once the alarm closes.
        startActivity(myIntent);

        finish();
    }

    public void snoozeAlarm() {

        // 8 minutes is 8 × 60,000 = 480,000 ms, added to the current time.
        final long MINUTE_IN_MS = (1000 * 60);
        Calendar cal = Calendar.getInstance();

        Date snoozeDate = new Date(cal.getTimeInMillis() + (8 * MINUTE_IN_MS));

        // Both trigger fields get the snooze time so the rebuilt local record fires at that
        // moment.
        mAlarm.setTriggerAt(snoozeDate.getTime());
        mAlarm.setNextTriggerAt(snoozeDate.getTime());

        LocalAlarmDataSource dataSource = new LocalAlarmDataSource(this);

        // The record is replaced by a delete followed by an add under the same id, carrying over
        // the schedule, description and media URLs with the new times.
        dataSource.deleteAlarm(mAlarm.getAlarmId());

        dataSource.addAlarm(mAlarm.getAlarmId(),
                            mAlarm.getTriggerAt(),
                            mAlarm.getNextTriggerAt(),
                            mAlarm.getDaysOfWeek(),
                            mAlarm.getDescription(),
                            mAlarm.getVideoUrls(),
                            mAlarm.getAudioUrls());

        // Must follow the store update so the scheduler sees the snoozed time.
        LocalAlarmManager.setNextAlarm(this);

        // The Z letters format the zone as an RFC 822 offset such as +0100, placed after the local
        // date and time.
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
        String triggerAt = fm.format(snoozeDate);

        // The server result is not inspected; success and failure both refresh the local alarms,
        // which then opens the main screen.
        mLooopService.updateAlarm(mAlarm.getAlarmId(), mAlarm.getDescription(), mAlarm.getDescription(), triggerAt, mAlarm.getDaysOfWeek(), new retrofit2.Callback<Alarm>() {
            @Override
            public void onResponse(Call<Alarm> call, Response<Alarm> response) {
                updateLocalAlarms();
            }

            @Override
            public void onFailure(Call<Alarm> call, Throwable t) {
                updateLocalAlarms();
            }
        });

    }
}
