/*
 * Hosts the settings fragment and handles account deactivation and digest-time picks. Services are
 * injected after view binding. onAccountDeactivated asks the server to drop the push token in the
 * background, signs out, clears local alarms and returns to the login screen. Times picked in a
 * TimePickerDialog reach the settings fragment, which is found by its tag.
 */
package io.zalmevan.app.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.fragment.SettingsFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.SNSCredentials;
import io.zalmevan.app.model.local.LocalAlarmManager;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SettingsActivity extends AuthenticatedActivity implements
                SettingsFragment.SettingsListener,
                TimePickerDialog.OnTimeSetListener{

    @BindView(R.id.toolbar) protected Toolbar mToolbar;

    @Inject
    protected AppPreferences mPreferences;

    @Inject
    protected LooopService mLooopService;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onAuthenticatedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // Fills mPreferences and mLooopService; both must be set before onAccountDeactivated runs.
        getComponent().inject(this);

        initializeActivity();

        goToFragment(SettingsFragment.newInstance(), "TAG_SETTINGS", false, false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // User is manually navigating back, so Activity's result will always be CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeActivity() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;

        actionBar.setTitle(R.string.title_settings);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0f);
    }

    @Override
    public void onSettingsSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAccountDeactivated() {
        // A token that is null or empty skips the server call entirely.
        final String token = mPreferences.getGcmToken();

        if (!TextUtils.isEmpty(token)) {
            mLooopService.deleteSNSCredentialsToken(token, new retrofit2.Callback<SNSCredentials>() {
                @Override
                public void onResponse(Call<SNSCredentials> call, Response<SNSCredentials> response) {
                    // The stored token is cleared on success, on an error status and on failure
                    // alike, so it is dropped whatever the server answers.
                    if (response.isSuccessful()) {
                        Timber.d("GCM successfully unregistered token");
                        mPreferences.setGcmToken(null);
                    } else {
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

        // Runs without waiting for the unregister call, so sign-out, alarm clearing and navigation
        // happen while that request may still be in flight.
        LooopApplication.getAuthManager().deauthenticate();

        LocalAlarmManager.clearLocalAlarms(this);

        Intent intent = LoginActivity.getStartIntent(this);

        // Return to the login screen, clearing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Relies on the tag used in onAuthenticatedCreate; the cast or call throws if the fragment
        // is missing or of another type.
        SettingsFragment frag = (SettingsFragment)getSupportFragmentManager().findFragmentByTag("TAG_SETTINGS");
        frag.onDigestChange(hourOfDay, minute);
    }
}
