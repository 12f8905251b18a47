/*
 * Keeps the current user in memory, loaded lazily from AppPreferences. A user counts as logged in
 * only when present with a non-empty authentication token. authenticate wipes every stored
 * preference before saving the new user, and deauthenticate is authenticate with null.
 */
package io.zalmevan.app.infrastructure;

import android.content.Context;
import android.text.TextUtils;

import io.zalmevan.app.model.User;

public class AuthManager {

    private final AppPreferences mPreferences;

    /**
     * Null means not loaded yet or no user, so getUser reads storage again on each call while it
     * stays null.
     */
    private User mCachedUser;
	
	public AuthManager (Context context) {
		mPreferences = new AppPreferences(context);
	}

    /*
    * User instance handling
    * */
    public User getUser() {
        if (mCachedUser == null) {
            mCachedUser = mPreferences.getUser();
        }
        return mCachedUser;
    }


    /*
    * Login / Logout
    * */
    public boolean isLoggedIn() {
        User user = getUser();
        return isLoggedIn(user);
    }

    private boolean isLoggedIn(final User user) {
        return user != null && !TextUtils.isEmpty(user.getAuthenticationToken());
    }

    public boolean authenticate(final User user) {
        // Clearing first drops the counters, push token and first-run flag along with any earlier
        // user.
        mPreferences.resetPreferences();
        mCachedUser = user;
        mPreferences.setUser(user);
        return isLoggedIn(user);
    }

    public boolean deauthenticate() {
        return authenticate(null);
    }
}
