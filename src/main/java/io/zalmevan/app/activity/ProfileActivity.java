/*
 * Hosts either the profile editor or the profile view for a user passed in the launch intent, and
 * reports the outcome to the caller. onAuthenticatedCreate unwraps the user and sets up the
 * toolbar. On a fresh start it picks the fragment from the editing and active-user extras.
 * Fragment callbacks then either set RESULT_OK and finish, or simply finish.
 */
package io.zalmevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zalmevan.app.R;
import io.zalmevan.app.fragment.EditProfileFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.model.User;

import org.parceler.Parcels;

public class ProfileActivity extends AuthenticatedActivity
        implements EditProfileFragment.EditProfileListener, ProfileFragment.ProfileListener {

    private static final String EXTRA_USER = "io.zalmevan.EXTRA_USER";
    private static final String EXTRA_IS_ACTIVE_USER = "io.zalmevan.EXTRA_IS_ACTIVE_USER";
    private static final String EXTRA_IS_EDITING = "io.zalmevan.EXTRA_IS_EDITING";
    private static final String EXTRA_ACTION = "io.zalmevan.EXTRA_ACTION";

    /**
     * Action codes a caller passes through getStartIntent on to the profile fragment.
     */
    public static final int ACTION_FOLLOW = 100;
    public static final int ACTION_UNFOLLOW = 200;
    public static final int ACTION_INVITE = 300;
    public static final int ACTION_UNFRIEND = 400;

    @BindView(R.id.toolbar) protected Toolbar mToolbar;

    public static Intent getStartIntent(Context context, User user, boolean isActiveUser, boolean isEditing, int action) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_USER, Parcels.wrap(user));
        intent.putExtra(EXTRA_IS_ACTIVE_USER, isActiveUser);
        intent.putExtra(EXTRA_IS_EDITING, isEditing);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    @Override
    protected void onAuthenticatedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        // Checked even on recreation, so a restored screen without its user extra still fails.
        User user = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_USER));
        if (user == null) {
            throw new IllegalArgumentException(
                    "ProfileActivity should be initialized with a User.");
        }

        initializeActivity();

        // A screen recreated from its saved state keeps the fragment it restored, which may be
        // waiting for a capture's result.
        if (savedInstanceState != null) {
            return;
        }

        boolean isActiveUser = getIntent().getBooleanExtra(EXTRA_IS_ACTIVE_USER, false);
        boolean isEditing = getIntent().getBooleanExtra(EXTRA_IS_EDITING, false);

        // Editing applies only to the active user: with isEditing true but isActiveUser false, the
        // read-only profile is shown.
        if (isActiveUser && isEditing) {
            goToFragment(EditProfileFragment.newInstance(user), "TAG_PROFILE", false, false);
        } else {
            // -1 when the caller passed no action.
            int action = getIntent().getIntExtra(EXTRA_ACTION, -1);
            goToFragment(ProfileFragment.newInstance(user, isActiveUser, action), "TAG_PROFILE", false, false);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // User is manually navigating back, so Activity's result will always be CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditProfile() {
        // no-op
    }

    @Override
    public void onProfileEditSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActionComplete() {
        // No result is set here, so the caller receives RESULT_CANCELED unless something set a
        // result earlier.
        finish();
    }

    private void initializeActivity() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // The assert is checked only when assertions are enabled; setSupportActionBar above is
        // what supplies the action bar.
        assert actionBar != null;

        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0f);
    }
}
