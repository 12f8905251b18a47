/*
 * Exercises what the system starts: the alarm broadcast, the boot broadcast and the services they
 * lead to. Started services are not run by themselves here, so nextService reads the started
 * intent and run creates the service and delivers that intent. fire sends the alarm action to the
 * app's own package with an alarm id. Background work is given real time with Thread.sleep, then
 * the main looper is idled.
 */
package io.zalmevan.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.model.local.LocalAlarmDataSource;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.MediaFileUtils;

import java.io.File;
import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * What the system starts: the alarm going off, the boot, the downloads.
 */
public class AlarmServiceJobsTest extends AppTestCase {

    private static Intent nextService() {
        return shadowOf(context()).getNextStartedService();
    }

    private static void run(Class<? extends Service> type, Intent intent) {
        // startCommand takes flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static void fire(int alarmId) {
        context().sendBroadcast(new Intent(LocalAlarmManager.ALARM_ALERT_ACTION)
                .setPackage(context().getPackageName()).putExtra(LocalAlarmManager.EXTRA_ALARM_ID, alarmId));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void aDueOneTimeAlarmSyncsAndOpensPlaybackButAStaleOneDoesNot() throws Exception {
        User me = signIn(register("waker"));
        DateTime longAgo = DateTime.now().minusHours(2);
        // A local one-time alarm two hours in the past; firing it must start no activity.
        new LocalAlarmDataSource(context()).addAlarm(77, longAgo.getMillis(), longAgo.getMillis(), new DaysOfWeek(0),
                "stale", Collections.<String>emptyList(), Collections.<String>emptyList());
        fire(77);
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(context()).getNextStartedActivity());

        MainActivity main = openMain(me);
        Thread.sleep(300);
        idle();
        // Activities started while the main screen opened are cleared, so the next started
        // activity can only come from the alarm.
        shadowOf(context()).clearNextStartedActivities();
        final Alarm due = createAlarm(me, "due", DateTime.now().plusSeconds(3), new DaysOfWeek(0));
        createAlarm(me, "tomorrow", DateTime.now().plusDays(1), new DaysOfWeek(0));
        ((AlarmsFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_ALARMS")).refreshData();
        final ShadowAlarmManager alarms = shadowOf(alarmManager());
        await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(due.getTriggerAt().getMillis(), scheduled.getTriggerAtMs());
        // Sleeps until 100 ms past the trigger, so the alarm counts as due when fired. For
        // example, 2,400 ms left gives 2,500; the max keeps the sleep from going negative.
        Thread.sleep(Math.max(0, scheduled.getTriggerAtMs() - System.currentTimeMillis() + 100));
        alarms.fireAlarm(scheduled);
        // A one-element array lets the lambda store the intent it finds.
        final Intent[] playback = new Intent[1];
        await(() -> (playback[0] = shadowOf(context()).getNextStartedActivity()) != null);
        assertEquals(PlaybackActivity.class.getName(), playback[0].getComponent().getClassName());
        LocalAlarm alarm = Parcels.unwrap(playback[0].getParcelableExtra("io.zalmevan.EXTRA_ALARM"));
        assertEquals(due.getId(), alarm.getAlarmId());
        // The stale local alarm 77 is gone after the sync.
        assertNull(new LocalAlarmDataSource(context()).getAlarm(77));
        // The broadcast was held open until the sync answered, and then let go.
        BroadcastReceiver receiver = shadowOf(context()).getReceiversForIntent(new Intent(LocalAlarmManager.ALARM_ALERT_ACTION)).get(0);
        assertTrue(shadowOf(receiver).wentAsync());
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
    }

    @Test
    public void bootSyncsTheAlarmsAndSetsTheNextOne() throws Exception {
        User me = signIn(register("booter"));
        final Alarm alarm = createAlarm(me, "after boot", DateTime.now().plusHours(3), new DaysOfWeek(0));
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent service = nextService();
        assertEquals(AlarmInitService.class.getName(), service.getComponent().getClassName());
        // The boot broadcast only starts AlarmInitService, so the test runs it to get the sync and
        // scheduling.
        run(AlarmInitService.class, service);
        await(() -> shadowOf(alarmManager()).peekNextScheduledAlarm() != null);
        assertEquals(alarm.getTriggerAt().getMillis(), shadowOf(alarmManager()).peekNextScheduledAlarm().getTriggerAtMs());
        assertNotNull(new LocalAlarmDataSource(context()).getAlarm(alarm.getId()));
    }

    @Test
    public void syncedMediaAreDownloadedOnceAndNotAgainWhenThereAlready() throws Exception {
        User me = signIn(register("downloader"));
        Alarm alarm = createAlarm(me, "with a clip", DateTime.now().plusHours(3), new DaysOfWeek(0));
        // Another user records a clip on the alarm, so the synced alarm carries a video URL.
        recordFor(me, alarm, register("recorder"));
        alarm = ok(api(me.getAuthenticationToken()).alarmsGet("future")).get(0);
        String url = alarm.getAlarmUsers().get(0).getEncodedVideoUrl();

        LocalAlarmManager.updateLocalAlarms(context(), Collections.singletonList(alarm));
        idle();
        Intent download = nextService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        run(DownloadService.class, download);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE));
        await(() -> downloads.getRequestCount() == 2);
        // The clip's URL is expected as the second of the two download requests.
        assertEquals(Uri.parse(url), shadowOf(downloads.getRequest(1)).getUri());

        // The file is created at the local path the URL maps to, and createNewFile returning true
        // shows it was not there before. A second run must then add no download request.
        File file = MediaFileUtils.getLocalFileFromLocalFilename(context(), MediaFileUtils.getLocalFilenameFromRemoteURL(url));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        run(DownloadService.class, download);
        Thread.sleep(300);
        idle();
        assertEquals(2, downloads.getRequestCount());
    }
}
