/*
 * Drives the flow in which the signed-in helper is asked to record a clip for the asker's alarms,
 * and checks the result on the server after each UI step. Each request is created through the
 * asker's API token by ask. The test then works the requests screen or the request dialog: a list
 * row or dialog button, the photo context-menu item, then capture. Success is read back through
 * clipsOnAskersAlarm and the friend-alarm lists rather than from the screen. One test takes the
 * camera intent before the activity is recreated, so the recording lands in the new instance.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.RequestDialogFragment;
import io.zalmevan.app.fragment.RequestsFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.DaysOfWeek;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests to record a video for a friend's alarm.
 */
public class RequestJobsTest extends AppTestCase {

    /**
     * The signed-in user who receives the requests; mAsker only acts through its own token and
     * never signs in.
     */
    private User mMe;
    private User mAsker;

    @Before
    public void setUpFriends() throws Exception {
        // Camera and storage are granted before any screen starts, so every recording step runs
        // with both permissions already in place.
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mMe = signIn(register("helper"));
        mAsker = register("asker");
        // Marks the first run as done before any activity is launched by the tests.
        new AppPreferences(context()).setFirstRun(false);
    }

    /**
     * The day offset gives each request a distinct trigger time; the returned FriendAlarm's id is
     * what accept and the dialog take.
     */
    private FriendAlarm ask(String description, int days) throws Exception {
        Alarm alarm = createAlarm(mAsker, description, DateTime.now().plusDays(days), new DaysOfWeek(0));
        return ok(api(mAsker.getAuthenticationToken()).friendAlarmsPost(mMe.getId(), alarm.getId()));
    }

    /**
     * Counts the alarm users on the asker's future alarm with this description; -1 means no such
     * alarm was found, which a count of 0 cannot be confused with.
     */
    private int clipsOnAskersAlarm(String description) throws Exception {
        for (Alarm alarm : ok(api(mAsker.getAuthenticationToken()).alarmsGet("future"))) {
            if (alarm.getDescription().equals(description)) {
                return alarm.getAlarmUsers().size();
            }
        }
        return -1;
    }

    @Test
    public void requestsAreListedAcceptedWithARecordingAndDeclined() throws Exception {
        ask("first", 1);
        ask("second", 2);
        // "done" is accepted through the API before the screen opens, so its row shows up already
        // handled.
        FriendAlarm done = ask("done", 3);
        ok(api(mMe.getAuthenticationToken()).friendAlarmsIdAcceptPut(done.getId(), videoBody()));

        final MainActivity main = launch(MainActivity.class, MainActivity.getStartIntent(context(), false, "TAG_REQUESTS"));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list_view);
        // Three rows are expected: the two open requests first ("second" above "first"), then the
        // accepted one, which has no action button.
        await(() -> list.getChildCount() == 3);
        assertTrue(screenText(list.getChildAt(0)).contains("second"));
        assertTrue(screenText(list.getChildAt(1)).contains("first"));
        assertTrue(screenText(list.getChildAt(2)).contains("done"));
        assertNull(list.getChildAt(2).findViewById(R.id.button_row_action_1));

        // Action 1 on the "first" row opens a context menu; choosing the photo item through the
        // fragment's handler picks the recording path, and capture supplies the clip.
        click(list.getChildAt(1).findViewById(R.id.button_row_action_1));
        RequestsFragment requests = (RequestsFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_REQUESTS");
        requests.onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        capture(main);
        await(() -> main.getString(R.string.success_accept_alarm).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, clipsOnAskersAlarm("first"));
        // get(0) is taken to be the "first" alarm, so this check relies on it being at the head of
        // the asker's future alarms.
        assertEquals(mMe.getId(), ok(api(mAsker.getAuthenticationToken()).alarmsGet("future")).get(0).getAlarmUsers().get(0).getUserId());

        // The accepted request stays listed, so the count is still three; waiting for "second" at
        // the top avoids clicking a row before the list has refreshed.
        await(() -> list.getChildCount() == 3 && screenText(list.getChildAt(0)).contains("second"));
        click(list.getChildAt(0).findViewById(R.id.button_row_action_2));
        await(() -> main.getString(R.string.success_decline_alarm).equals(ShadowToast.getTextOfLatestToast()));
        // After the decline, the false list is empty and the true list holds the two accepted
        // requests; the declined alarm carries no clip.
        assertTrue(ok(api(mMe.getAuthenticationToken()).friendAlarmsGet(false)).isEmpty());
        assertEquals(2, ok(api(mMe.getAuthenticationToken()).friendAlarmsGet(true)).size());
        assertEquals(0, clipsOnAskersAlarm("second"));
    }

    @Test
    public void aRecordingOutlivesTheScreensRecreationAndALeftUploadStaysQuiet() throws Exception {
        ask("turned", 1);
        ask("left", 2);
        MainActivity main = launch(MainActivity.class, MainActivity.getStartIntent(context(), false, "TAG_REQUESTS"));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list_view);
        await(() -> list.getChildCount() == 2);
        click(list.getChildAt(1).findViewById(R.id.button_row_action_1));
        ((RequestsFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_REQUESTS"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        // The camera intent is taken from the first instance, because after recreate the result
        // must be delivered to the new one.
        Intent camera = shadowOf(main).getNextStartedActivity();
        final MainActivity again = recreate(main);
        capture(camera, again);
        await(() -> clipsOnAskersAlarm("turned") == 1);

        final RecyclerView rows = (RecyclerView) again.findViewById(R.id.list_view);
        // With "turned" recorded, "left" moves to the top row of the recreated list.
        await(() -> rows.getChildCount() == 2 && screenText(rows.getChildAt(0)).contains("left"));
        click(rows.getChildAt(0).findViewById(R.id.button_row_action_1));
        ((RequestsFragment) again.getSupportFragmentManager().findFragmentByTag("TAG_REQUESTS"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        capture(again);
        // No assertion follows leave: the test only needs the upload that is still running as the
        // activity finishes to finish without an exception.
        leave(again);
    }

    @Test
    public void requestDialogUploadsItsRecordingOrIsSkipped() throws Exception {
        FriendAlarm request = ask("dialog", 1);
        MainActivity main = launch(MainActivity.class, MainActivity.getStartIntent(context(), false, null));

        RequestDialogFragment.newInstance(request.getId()).show(main.getSupportFragmentManager(), "TAG_REQUEST");
        // show commits a fragment transaction that runs later, so the looper is idled before the
        // dialog's view is looked up.
        idle();
        click(main.getSupportFragmentManager().findFragmentByTag("TAG_REQUEST").getView().findViewById(R.id.button_skip));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_REQUEST"));
        // Skipping dismisses the dialog but leaves the request open on the server.
        assertEquals(1, ok(api(mMe.getAuthenticationToken()).friendAlarmsGet(false)).size());

        // The dialog is kept by reference so that getDialog can be polled after it dismisses
        // itself.
        final RequestDialogFragment dialog = RequestDialogFragment.newInstance(request.getId());
        dialog.show(main.getSupportFragmentManager(), "TAG_REQUEST");
        idle();
        click(dialog.getView().findViewById(R.id.button_set_alarm));
        capture(main);
        await(() -> dialog.getDialog() == null);
        assertEquals(1, clipsOnAskersAlarm("dialog"));
        assertTrue(ok(api(mMe.getAuthenticationToken()).friendAlarmsGet(false)).isEmpty());

        // Recreated while the camera records, the dialog still uploads; left, it stays quiet.
        FriendAlarm turned = ask("turned", 2);
        RequestDialogFragment.newInstance(turned.getId()).show(main.getSupportFragmentManager(), "TAG_REQUEST");
        idle();
        click(main.getSupportFragmentManager().findFragmentByTag("TAG_REQUEST").getView().findViewById(R.id.button_set_alarm));
        Intent camera = shadowOf(main).getNextStartedActivity();
        MainActivity again = recreate(main);
        capture(camera, again);
        await(() -> clipsOnAskersAlarm("turned") == 1);

        // A separate tag keeps this dialog apart from the earlier TAG_REQUEST instances; the
        // upload is expected to reach the server even after the activity is left.
        RequestDialogFragment left = RequestDialogFragment.newInstance(ask("left", 3).getId());
        left.show(again.getSupportFragmentManager(), "TAG_LEFT");
        idle();
        click(left.getView().findViewById(R.id.button_set_alarm));
        capture(again);
        leave(again);
        await(() -> clipsOnAskersAlarm("left") == 1);
    }
}
