/*
 * Exercises the alarm playback screen: clips from friends' recordings played in turn, snooze and
 * off, the report of how long an alarm rang, and the first-run tour that either plays a sample or
 * sets a real alarm. syncedAlarm builds the shared setup. It creates a server alarm a minute
 * ahead, has a chosen number of new users record for it, copies the future alarms into the local
 * store, and returns the local copy that PlaybackActivity is started with. Playback is observed
 * through the shadow VideoView's uri and driven by calling its completion and error listeners
 * directly. Time checks use a tolerance or a Joda clock offset.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.TourDialogFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.DaysOfWeek;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The alarm screen: its clips, snooze and off, and the tour's sample alarm.
 */
public class PlaybackJobsTest extends AppTestCase {

    /**
     * Prefix of the uris for packaged resources; a resource id appended to it gives the uri that
     * the video view is expected to play.
     */
    private static final String RESOURCE = "android.resource://io.zalmevan.app/";

    @Before
    public void grantPhoneState() {
        // Granted before each test so that the playback screen passes its phone-state permission
        // check.
        shadowOf(context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static String playing(PlaybackActivity activity) {
        // The shadow keeps the last uri set on the view, which is how the tests see what is
        // playing.
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString();
    }

    private static LocalAlarm syncedAlarm(User me, int friends) throws Exception {
        // Created one minute ahead, so it is included when future alarms are fetched.
        Alarm alarm = createAlarm(me, "wake", DateTime.now().plusMinutes(1), new DaysOfWeek(0));
        for (int i = 0; i < friends; i++) {
            // Each pass registers a fresh user to record, so the alarm gets one recording per
            // friend.
            recordFor(me, alarm, register("voice"));
        }
        // Copies the server's future alarms into the local store; the lookup below reads that copy
        // by the server alarm's id.
        LocalAlarmManager.updateLocalAlarms(context(), ok(api(me.getAuthenticationToken()).alarmsGet("future")));
        return new LocalAlarmDataSource(context()).getAlarm(alarm.getId());
    }

    @Test
    public void clipsPlayInTurnAndTheDefaultTuneWhenThereAreNone() throws Exception {
        User me = signIn(register("listener"));
        LocalAlarm alarm = syncedAlarm(me, 2);
        PlaybackActivity playback = launch(PlaybackActivity.class, PlaybackActivity.getStartIntent(context(), alarm));
        // The first clip plays as soon as the screen opens.
        assertEquals(alarm.getVideoUrls().get(0), playing(playback));
        // A clip that fails is handled here, with no error dialog of the view's own.
        assertTrue(shadowOf((VideoView) playback.findViewById(R.id.video_view)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        // Each completion moves to the next clip, and after the last of the two it wraps back to
        // the first, so playback loops over the list.
        shadowOf((VideoView) playback.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(alarm.getVideoUrls().get(1), playing(playback));
        shadowOf((VideoView) playback.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(alarm.getVideoUrls().get(0), playing(playback));

        // With no video and no audio urls, the screen falls back to a packaged tune and shows a
        // notice.
        alarm.setVideoUrls(Collections.<String>emptyList());
        alarm.setAudioUrls(Collections.<String>emptyList());
        PlaybackActivity silent = launch(PlaybackActivity.class, PlaybackActivity.getStartIntent(context(), alarm));
        // The expected id is checked against its resource entry name on the next line, so the test
        // states which packaged resource it means.
        assertEquals(RESOURCE + 2131231208, playing(silent));
        assertEquals("default_tune", context().getResources().getResourceEntryName(2131231208));
        assertTrue(screenText(silent).contains("No videos were added to your alarm"));
    }

    @Test
    public void snoozeMovesTheAlarmEightMinutesOnAndOffReturnsToTheMainScreen() throws Exception {
        User me = signIn(register("snoozer"));
        LocalAlarm alarm = syncedAlarm(me, 1);
        final PlaybackActivity playback = launch(PlaybackActivity.class, PlaybackActivity.getStartIntent(context(), alarm));
        // Taken just before the click, so the snoozed time should land within the 5000 ms
        // tolerance of now plus eight minutes.
        long expected = DateTime.now().plusMinutes(8).getMillis();
        click(playback.findViewById(R.id.snooze_button));
        // The local copy already holds the new time before the screen finishes.
        LocalAlarm local = new LocalAlarmDataSource(context()).getAlarm(alarm.getAlarmId());
        assertTrue(Math.abs(local.getTriggerAt() - expected) < 5000);
        await(() -> playback.isFinishing());
        assertEquals(MainActivity.class.getName(), started(playback).get(0));
        // The server holds the same snoozed time, and the local trigger equals it exactly, not
        // just within the tolerance.
        List<Alarm> alarms = ok(api(me.getAuthenticationToken()).alarmsGet("future"));
        assertTrue(Math.abs(alarms.get(0).getTriggerAt().getMillis() - expected) < 5000);
        assertEquals(alarms.get(0).getTriggerAt().getMillis(), new LocalAlarmDataSource(context()).getAlarm(alarm.getAlarmId()).getTriggerAt());

        // A second screen is started from the snoozed local alarm and is switched off this time.
        final PlaybackActivity again = launch(PlaybackActivity.class, PlaybackActivity.getStartIntent(context(), local));
        click(again.findViewById(R.id.off_button));
        await(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), started(again).get(0));
    }

    @Test
    public void anAlarmLeftAfterAMinuteReportsThatMinute() throws Exception {
        User me = signIn(register("riser"));
        PlaybackActivity playback = launch(PlaybackActivity.class, PlaybackActivity.getStartIntent(context(), syncedAlarm(me, 0)));
        // 61000 ms moves Joda's clock one whole minute and a second ahead, so leaving is expected
        // to report 1 minute; the finally block restores real time for later code.
        DateTimeUtils.setCurrentMillisOffset(61000);
        try {
            playback.onBackPressed();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        List<Intent> sent = shadowOf(context()).getBroadcastIntents();
        // The last broadcast is the one taken, since other broadcasts may have been sent earlier.
        Intent killed = sent.get(sent.size() - 1);
        assertEquals("io.zalmevan.ALARM_KILLED_ACTION", killed.getAction());
        assertEquals(1, killed.getIntExtra("io.zalmevan.EXTRA_ALARM_TIME", -1));
    }

    @Test
    public void tourPlaysTheSampleSetsOneInFiveMinutesOrIsSkipped() throws Exception {
        User me = signIn(register("tourist"));
        new AppPreferences(context()).setFirstRun(false);
        // Started with true so that the main screen shows its tour dialog, tagged TAG_TOUR.
        MainActivity main = launch(MainActivity.class, MainActivity.getStartIntent(context(), true, null));
        TourDialogFragment tour = (TourDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_TOUR");
        started(main);
        // Set alarm closes the tour and starts a playback intent for the sample.
        click(tour.getDialog().findViewById(R.id.button_set_alarm));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_TOUR"));
        Intent sample = shadowOf(context()).getNextStartedActivity();
        // The recorded intent has to be launched by hand, because Robolectric does not run started
        // activities.
        PlaybackActivity playback = launch(PlaybackActivity.class, sample);
        // The sample clip is a packaged resource, and snooze is hidden for it.
        assertEquals(RESOURCE + 2131231209, playing(playback));
        assertEquals("sample_alarm", context().getResources().getResourceEntryName(2131231209));
        assertEquals(View.GONE, playback.findViewById(R.id.snooze_button).getVisibility());

        final MainActivity second = launch(MainActivity.class, MainActivity.getStartIntent(context(), true, null));
        tour = (TourDialogFragment) second.getSupportFragmentManager().findFragmentByTag("TAG_TOUR");
        // Expected time is the current whole minute plus five: at 10:03:40 it is 10:08:00, and the
        // one-minute tolerance allows for rounding either way or a minute boundary passing.
        DateTime inFive = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0).plusMinutes(5);
        click(tour.getDialog().findViewById(R.id.button_set_alarm_5));
        await(() -> second.getSupportFragmentManager().findFragmentByTag("TAG_TOUR") == null);
        List<Alarm> alarms = ok(api(me.getAuthenticationToken()).alarmsGet("future"));
        // The alarm created on the server carries the sample's description.
        assertEquals(context().getString(R.string.sample_alarm_description), alarms.get(0).getDescription());
        assertTrue(Math.abs(alarms.get(0).getTriggerAt().getMillis() - inFive.getMillis()) <= 60000);

        // Left before the alarm is made, the tour has no screen to show it on.
        MainActivity left = launch(MainActivity.class, MainActivity.getStartIntent(context(), true, null));
        ((TourDialogFragment) left.getSupportFragmentManager().findFragmentByTag("TAG_TOUR")).getDialog()
                .findViewById(R.id.button_set_alarm_5).performClick();
        // The server still receives the second alarm after the screen is gone.
        leave(left);
        await(() -> ok(api(me.getAuthenticationToken()).alarmsGet("future")).size() == 2);

        MainActivity third = launch(MainActivity.class, MainActivity.getStartIntent(context(), true, null));
        tour = (TourDialogFragment) third.getSupportFragmentManager().findFragmentByTag("TAG_TOUR");
        // Skip closes the tour without playback and without adding a third alarm.
        click(tour.getDialog().findViewById(R.id.button_skip));
        assertNull(third.getSupportFragmentManager().findFragmentByTag("TAG_TOUR"));
        assertFalse(started(third).contains(PlaybackActivity.class.getName()));
        assertEquals(2, ok(api(me.getAuthenticationToken()).alarmsGet("future")).size());
    }
}
