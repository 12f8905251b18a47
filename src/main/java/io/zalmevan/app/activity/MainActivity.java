/*
 * Hosts the signed-in main screen: a drawer whose menu swaps the alarms, requests, people and
 * profile fragments into the content area, logs out, or opens the settings, past-alarm,
 * profile-edit and alarm-edit screens for a result. Creation binds views, injects the service and
 * preferences, builds the drawer, picks a starting fragment from the launch intent and starts push
 * registration when Play Services is usable. While in the foreground it shows toasts from
 * notification broadcasts and keeps the people and requests menu badges in step with request
 * counts stored in preferences. Child fragments call back through the listener interfaces to open
 * other screens or switch fragments.
 */
package io.zalmevan.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.fragment.PeopleFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.fragment.RequestsFragment;
import io.zalmevan.app.fragment.TourDialogFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.SNSCredentials;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.service.MessageRegistrationService;
import io.zalmevan.app.ui.MainNavigationView;
import io.zalmevan.app.util.ToastUtils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MainActivity extends AuthenticatedActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        TourDialogFragment.TourDialogListener,
        ProfileFragment.ProfileListener,
        AlarmsFragment.AlarmsListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Intent extra keys written by getStartIntent and read back in initializeActivity and
     * onNewIntent.
     */
    private static final String EXTRA_FIRST_TIME = "io.zalmevan.EXTRA_FIRST_TIME";
    private static final String EXTRA_VIEW_TAG = "io.zalmevan.EXTRA_VIEW";
    /**
     * Each launched screen gets its own request code so onActivityResult can tell which one
     * returned.
     */
    private static final int REQUEST_EDIT_ALARM = 200;
    private static final int REQUEST_EDIT_PROFILE = 300;
    private static final int REQUEST_SETTINGS = 400;
    private static final int REQUEST_PAST_ALARMS = 500;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    protected MainNavigationView mNavigationView;
    @BindView(R.id.main_toolbar)
    protected Toolbar mToolbar;
    @Inject
    protected LooopService mLooopService;
    @Inject
    protected AppPreferences mPreferences;

    /** Constant flag for Play Services connection-result handling*/
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Turns notification broadcasts into toasts; it only receives while registered between
     * onResume and onPause.
     */
    private final BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String message = intent.getStringExtra("io.zalmevan.EXTRA_MESSAGE");
            // A broadcast without the message extra, or with an empty one, shows nothing.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(context, message, true);
            }
        }
    };

    /**
     * Method to get a start intent for the MainActivity
     * @param context - The context
     * @param isFirstTime - Flag if the app was started for the first time
     * @param viewTag - The string view tag indicating which fragment to show
     * @return - The start intent to use
     */
    public static Intent getStartIntent(Context context, boolean isFirstTime, String viewTag) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FIRST_TIME, isFirstTime);
        // A null or empty tag adds no extra, so initializeActivity falls through to the alarms
        // fragment unless this is the first launch.
        if (!TextUtils.isEmpty(viewTag)) {
            intent.putExtra(EXTRA_VIEW_TAG, viewTag);
        }
        return intent;
    }

    @Override
    protected void onAuthenticatedCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Order matters: views must be bound before initializeActivity uses the toolbar, drawer
        // and navigation view, and injection must finish before onStart and onResume read
        // mPreferences.
        ButterKnife.bind(this);
        getComponent().inject(this);
        initializeActivity();

        // register for all incoming push notifications and update Looop service
        if (checkPlayServices()) {
            // Start the service to register this application with GCM.
            Intent intent = new Intent(this, MessageRegistrationService.class);
            // Only reached when checkPlayServices returned true; on failure that method has
            // already shown a dialog or finished the activity.
            startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver and the preference listener are added here and removed in onPause, so
        // toasts and live badge updates only happen while the screen is in the foreground.
        registerReceiver(mNotificationReceiver,
                new IntentFilter("io.zalmevan.NOTIFICATION_ACTION"));
        mPreferences.setPreferenceChangeListener(this, true);
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume; unregisterReceiver throws if the receiver is not
        // currently registered, so the two calls must stay paired.
        unregisterReceiver(mNotificationReceiver);
        mPreferences.setPreferenceChangeListener(this, false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer already closed does it leave the
        // screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activity_main_alarms: {
                goToFragment(AlarmsFragment.newInstance(), "TAG_ALARMS", false, true);
                break;
            }
            case R.id.activity_main_requests: {
                goToFragment(RequestsFragment.newInstance(), "TAG_REQUESTS", false, true);
                break;
            }
            case R.id.activity_main_people: {
                goToFragment(PeopleFragment.newInstance(), "TAG_PEOPLE", false, true);
                break;
            }
            case R.id.activity_main_my_profile: {
                // The profile tab shows the signed-in user taken from the auth manager.
                goToFragment(ProfileFragment.newInstance(LooopApplication.getAuthManager().getUser(), true, -1), "TAG_PROFILE", false, true);
                break;
            }
            case R.id.activity_main_settings: {
                Intent intent = SettingsActivity.getStartIntent(this);
                // A RESULT_OK from settings sends the user back to a fresh alarms fragment in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_SETTINGS);
                break;
            }
            case R.id.activity_main_logout: {
                // Unregister the GCM token
                final String token = mPreferences.getGcmToken();
                // The token is only sent for removal when one is stored; success, an error
                // response and a network failure all clear the stored token.
                if (!TextUtils.isEmpty(token)) {
                    mLooopService.deleteSNSCredentialsToken(token, new Callback<SNSCredentials>() {
                        @Override
                        public void onResponse(Call<SNSCredentials> call, Response<SNSCredentials> response) {
                            if (response.isSuccessful()) {
                                Timber.d("GCM successfully unregistered token");
                                mPreferences.setGcmToken(null);
                            }
                            else {
                                Timber.d("GCM failed to unregistered token");
                                mPreferences.setGcmToken(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<SNSCredentials> call, Throwable t) {
                            Timber.d("GCM failed to unregistered token");
                            mPreferences.setGcmToken(null);
                        }
                    });
                }

                // Runs without waiting for the unregister callback, which may therefore arrive
                // after the session and local alarms are already cleared.
                LooopApplication.getAuthManager().deauthenticate();
                LocalAlarmManager.clearLocalAlarms(this);
                final Intent intent = LoginActivity.getStartIntent(this);
                // CLEAR_TOP removes activities above an existing login screen in the task;
                // finish() then drops this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            }
            default: {
                break;
            }
        }

        // Every item, settings and logout included, closes the drawer and returns true so the
        // tapped item is shown as selected.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onExampleAlarmSuccess() {
        // Called when the example alarm succeeds; replaces the content with a fresh alarms
        // fragment.
        goToFragment(AlarmsFragment.newInstance(), "TAG_ALARMS", false, false);
    }

    @Override
    public void onEditProfile() {
        // The edit screen gets the current signed-in user; a RESULT_OK refreshes the profile
        // fragment in onActivityResult.
        User me = LooopApplication.getAuthManager().getUser();
        Intent intent = ProfileActivity.getStartIntent(this, me, true, true, -1);
        startActivityForResult(intent, REQUEST_EDIT_PROFILE);
    }

    @Override
    public void onActionComplete() {
    }

    @Override
    public void onEditAlarm(Alarm alarm, boolean isNew) {
        // The alarm and the isNew flag are passed through unchanged; a RESULT_OK reloads the
        // alarms list.
        final Intent intent = EditAlarmActivity.getStartIntent(this, alarm, isNew);
        startActivityForResult(intent, REQUEST_EDIT_ALARM);
    }

    @Override
    public void onNotificationClick() {
        // A notification tap inside a fragment opens the requests fragment.
        goToFragment(RequestsFragment.newInstance(),
                "TAG_REQUESTS", false, false);
    }

    @Override
    public void onViewPastAlarms() {
        Intent intent = PastAlarmsActivity.getStartIntent(this);
        // A RESULT_OK from this screen switches to a fresh alarms fragment.
        startActivityForResult(intent, REQUEST_PAST_ALARMS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results act; a cancel, such as the close button of PastAlarmsActivity,
        // changes nothing here.
        if ((requestCode == REQUEST_EDIT_ALARM) && (resultCode == RESULT_OK)) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_ALARMS");
            // findFragmentByTag returns null when no fragment has the tag, and the instanceof
            // check skips that case as well as a wrong type.
            if (fragment instanceof AlarmsFragment) {
                ((AlarmsFragment)fragment).refreshData();
            }
        }
        else if ((requestCode == REQUEST_EDIT_PROFILE) && (resultCode == RESULT_OK)) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_PROFILE");
            if (fragment instanceof ProfileFragment) {
                // Passes the auth manager's current user, so the fragment shows whatever the edit
                // screen stored there.
                User me = LooopApplication.getAuthManager().getUser();
                ((ProfileFragment)fragment).refreshData(me);
            }
        }
        else if ((requestCode == REQUEST_SETTINGS) && (resultCode == RESULT_OK)) {
            goToFragment(AlarmsFragment.newInstance(),
                    "TAG_ALARMS", false, false);
        }
        else if ((requestCode == REQUEST_PAST_ALARMS) && (resultCode == RESULT_OK)) {
            goToFragment(AlarmsFragment.newInstance(),
                    "TAG_ALARMS", false, false);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each count key drives one badge: friend requests the people item, friend-alarm requests
        // the requests item; other keys are ignored. A missing value reads as 0, which hides the
        // badge.
        if (TextUtils.equals(key, "io.zalmevan.preferences.FRIEND_REQUEST_COUNT_KEY")) {
            int count = sharedPreferences.getInt("io.zalmevan.preferences.FRIEND_REQUEST_COUNT_KEY", 0);
            setMenuCounter(R.id.activity_main_people, count);
        }
        else if (TextUtils.equals(key, "io.zalmevan.preferences.FRIENDALARM_REQUEST_COUNT_KEY")) {
            int count = sharedPreferences.getInt("io.zalmevan.preferences.FRIENDALARM_REQUEST_COUNT_KEY", 0);
            setMenuCounter(R.id.activity_main_requests, count);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The change listener only reports later changes and is not yet registered at onStart, so
        // the stored counts are applied each time the screen becomes visible.
        setMenuCounter(R.id.activity_main_people, mPreferences.getFriendRequestCount());
        setMenuCounter(R.id.activity_main_requests, mPreferences.getFriendAlarmRequestCount());
    }

    private void initializeActivity() {
        setSupportActionBar(mToolbar);
        // Each time the drawer opens, the current signed-in user is passed to the navigation view
        // and the options menu is invalidated, so edits made elsewhere show up.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                        R.string.drawer_open, R.string.drawer_close) {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        User me = LooopApplication.getAuthManager().getUser();
                        mNavigationView.setUser(me);
                        supportInvalidateOptionsMenu();
                    }
                };
        mDrawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);

        // Launch to onboadingActivity if first run
        AppPreferences prefs = new AppPreferences(this);
        // The flag is cleared right after onboarding is started, so onboarding opens at most once
        // for the stored preferences.
        if (prefs.isFirstRun()) { //Get status, if firs-run will be true
            Intent myIntent = new Intent(this, OnboardingActivity.class);
            startActivity(myIntent);
            prefs.setFirstRun(false); // When your first-run is complete, you need to set the status
        }

        // A screen recreated from its saved state keeps the fragment it restored, which may be
        // waiting for a capture's result.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }

        // First launch gets the alarms fragment plus the tour dialog; otherwise the view tag,
        // compared ignoring case, picks people or requests, and a missing or other tag gives
        // alarms. For example a tag of "tag_people" opens people.
        if (getIntent().getBooleanExtra(EXTRA_FIRST_TIME, false)) {
            goToFragment(AlarmsFragment.newInstance(),
                    "TAG_ALARMS", false, false);
            TourDialogFragment dialogFragment = TourDialogFragment.newInstance();
            dialogFragment.show(getSupportFragmentManager(), "TAG_TOUR");
        }
        else if ("TAG_PEOPLE".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_VIEW_TAG))) {
            goToFragment(PeopleFragment.newInstance(),
                    "TAG_PEOPLE", false, false);
        }
        else if ("TAG_REQUESTS".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_VIEW_TAG))) {
            goToFragment(RequestsFragment.newInstance(),
                    "TAG_REQUESTS", false, false);
        }
        else {
            goToFragment(AlarmsFragment.newInstance(),
                    "TAG_ALARMS", false, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // when opened from a notification, navigate to the fragment named by the view tag
        if (intent.getBooleanExtra("io.zalmevan.EXTRA_FROM_NOTIFICATION", false)) {
            if ("TAG_PEOPLE".equalsIgnoreCase(intent.getStringExtra(EXTRA_VIEW_TAG))) {
                goToFragment(PeopleFragment.newInstance(),
                        "TAG_PEOPLE", false, false);
            }
            else if ("TAG_REQUESTS".equalsIgnoreCase(intent.getStringExtra(EXTRA_VIEW_TAG))) {
                goToFragment(RequestsFragment.newInstance(),
                        "TAG_REQUESTS", false, false);
            }
        }
    }

    private boolean checkPlayServices() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Anything but SUCCESS returns false: a user-resolvable error shows the Play Services
        // dialog, any other error finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void setMenuCounter(@IdRes int itemId, int count) {
        // Assumes each badge menu item has an action view containing R.id.text_count.
        TextView view = (TextView) mNavigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.text_count);
        // A positive count shows its number, so 3 shows "3"; zero or a negative count hides the
        // badge.
        if (count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // The alarms fragment shows the alarm request count, which its click leads to.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_ALARMS");
        // Only the requests count is forwarded, and only while an alarms fragment is registered
        // under its tag.
        if (itemId == R.id.activity_main_requests && fragment instanceof AlarmsFragment) {
            ((AlarmsFragment) fragment).updateNotificationCount(count);
        }
    }
}
