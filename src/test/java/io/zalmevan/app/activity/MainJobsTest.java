/*
 * Drives the main screen under Robolectric against the app's server, picking drawer items through
 * the NavigationView menu and reading back either the fragment that fills the content frame or the
 * activity that gets started. Badge checks read the count text inside each drawer item's action
 * view after the counters in AppPreferences change. Each test first registers a user and opens the
 * main screen through the base class. It then checks both device state (fragments, toasts, stored
 * and scheduled alarms, the signed-in session) and server state through api calls. The logout test
 * posts and stores a push token and adds a local alarm beforehand, so that logging out has
 * something of each kind to remove.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.fragment.PeopleFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.fragment.RequestsFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarmDataSource;

import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's drawer, its badges and messages, and logging out.
 */
public class MainJobsTest extends AppTestCase {

    /**
     * Fires a drawer item by its menu id, as a tap would, and returns the fragment that then fills
     * the content frame so that callers can check which screen the item chose.
     */
    private static Object select(MainActivity main, int itemId) {
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.navigation_view))
                .getMenu().performIdentifierAction(itemId, 0);
        // Fragment transactions are committed later on the main looper, so without idling the
        // lookup below would still see the previous screen.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Each drawer item's count sits in the text_count child of that item's action view, and the
     * cast requires that child to be a TextView.
     */
    private static TextView badge(MainActivity main, int itemId) {
        return (TextView) ((android.support.design.widget.NavigationView) main.findViewById(R.id.navigation_view))
                .getMenu().findItem(itemId).getActionView().findViewById(R.id.text_count);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = openMain(register("main"));
        // Each select replaces the content frame's fragment, so each check sees the screen just
        // chosen and not the one before it.
        assertTrue(select(main, R.id.activity_main_requests) instanceof RequestsFragment);
        assertTrue(select(main, R.id.activity_main_people) instanceof PeopleFragment);
        assertTrue(select(main, R.id.activity_main_my_profile) instanceof ProfileFragment);
        assertTrue(select(main, R.id.activity_main_alarms) instanceof AlarmsFragment);
        // Read once before settings is chosen, so the list read afterwards is expected to start
        // with the activity that settings launches.
        started(main);
        // Settings is not a fragment in the content frame; it starts SettingsActivity, so the
        // result is read from the started activities.
        select(main, R.id.activity_main_settings);
        assertEquals(SettingsActivity.class.getName(), started(main).get(0));
    }

    @Test
    public void badgesFollowTheCountsAndBroadcastsShowTheirMessage() throws Exception {
        final MainActivity main = openMain(register("main"));
        AppPreferences preferences = new AppPreferences(context());
        // Waits until the requests badge is hidden before any count is raised, so the visible
        // states checked later come from the increments below.
        await(() -> badge(main, R.id.activity_main_requests).getVisibility() == View.GONE);
        // Two friend requests and one alarm request: the people badge should read 2 and the
        // requests badge 1, which shows that each counter drives its own drawer item.
        preferences.incrementFriendRequestCount();
        preferences.incrementFriendRequestCount();
        preferences.incrementFriendAlarmRequestCount();
        // The badges follow the preference changes through queued work, so the looper must idle
        // before they are read.
        idle();
        assertEquals("2", badge(main, R.id.activity_main_people).getText().toString());
        assertEquals(View.VISIBLE, badge(main, R.id.activity_main_people).getVisibility());
        assertEquals("1", badge(main, R.id.activity_main_requests).getText().toString());

        // Showing the people screen clears the count that its badge shows.
        select(main, R.id.activity_main_people);
        assertEquals(View.GONE, badge(main, R.id.activity_main_people).getVisibility());

        // A broadcast with the notification action and an EXTRA_MESSAGE extra is expected to show
        // that message as a toast while the main screen is open.
        context().sendBroadcast(new Intent("io.zalmevan.NOTIFICATION_ACTION").putExtra("io.zalmevan.EXTRA_MESSAGE", "Bob has invited you to connect"));
        idle();
        assertEquals("Bob has invited you to connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutWithdrawsThePushTokenClearsAlarmsAndShowsSignIn() throws Exception {
        MainActivity main = openMain(register("main"));
        User me = LooopApplication.getAuthManager().getUser();
        AppPreferences preferences = new AppPreferences(context());
        // The token is registered on the server and then saved locally, so logging out has both a
        // server record and a stored token to withdraw.
        ok(api(me.getAuthenticationToken()).snsCredentialsPost("push-token-1", "android"));
        preferences.setGcmToken("push-token-1");
        // Stores a local alarm with id 5 set an hour ahead; after logout both the stored row and
        // any scheduled system alarm must be gone.
        new LocalAlarmDataSource(context()).addAlarm(5, DateTime.now().plusHours(1).getMillis(),
                DateTime.now().plusHours(1).getMillis(), new io.zalmevan.app.util.DaysOfWeek(0), "x",
                Collections.<String>emptyList(), Collections.<String>emptyList());

        select(main, R.id.activity_main_logout);
        // Logging out finishes the main screen and opens sign-in as the first started activity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(main).get(0));
        assertFalse(LooopApplication.getAuthManager().isLoggedIn());
        assertNull(new LocalAlarmDataSource(context()).getAlarm(5));
        // The shadow AlarmManager has no next scheduled alarm here, which shows that the logout
        // also cancelled what had been scheduled.
        assertNull(shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // The token is withdrawn on the server: a second withdrawal finds none.
        await(() -> preferences.getGcmToken() == null);
        // The request still uses the user's auth token, and a 404 rather than some other failure
        // is what the test expects.
        assertEquals(404, api(me.getAuthenticationToken()).snsCredentialsTokenDelete("push-token-1").execute().code());
    }
}
