package io.zalmevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import io.zalmevan.app.LooopApplication;

/**
 * An activity that ensures at this point in time, the user has been authenticated. Subclasses
 * should override {@link AuthenticatedActivity#onAuthenticatedCreate(Bundle)} instead of onCreate if they
 * need state info regarding the activity.
 *
 * @see BaseActivity
 */
public abstract class AuthenticatedActivity extends BaseActivity {

    /**
     * Final so subclasses cannot skip the login check; they get onAuthenticatedCreate only when a
     * user is logged in.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged-out users are sent to login and this activity finishes without calling
        // onAuthenticatedCreate.
        if (!LooopApplication.getAuthManager().isLoggedIn()) {
            Intent intent = LoginActivity.getStartIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            onAuthenticatedCreate(savedInstanceState);
        }
    }

    protected abstract void onAuthenticatedCreate(@Nullable Bundle savedInstanceState);
}
