/*
 * Keeps app state in one private shared preferences file: the logged-in user as JSON, a first-run
 * flag, a push token and two request counters. One editor, made in the constructor, serves every
 * setter, and each write goes through apply, so reads through mPreferences see it at once while
 * the disk write happens later. Callers may register a listener to hear about key changes.
 */
package io.zalmevan.app.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zalmevan.app.model.User;
import io.zalmevan.app.util.JodaDateTimeTypeAdapter;

import org.joda.time.DateTime;

public class AppPreferences {
	
	private static final String FILE = "io.zalmevan.app.da.looop";
    public static final String FRIEND_REQUEST_COUNT_KEY = "io.zalmevan.preferences.FRIEND_REQUEST_COUNT_KEY";
    public static final String FRIENDALARM_REQUEST_COUNT_KEY = "io.zalmevan.preferences.FRIENDALARM_REQUEST_COUNT_KEY";
    private static final String USER_KEY = "io.zalmevan.preferences.USER_KEY";
    private static final String GCM_TOKEN_KEY = "io.zalmevan.preferences.GCM_TOKEN_KEY";
    private final SharedPreferences mPreferences;

	/**
	 * Shared by all setters; each call stages a change and applies it right away.
	 */
	private final SharedPreferences.Editor mEditor;
	
	public AppPreferences(Context context) {
		mPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	
	public void setPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener, boolean register) {
		if (register) {
			mPreferences.registerOnSharedPreferenceChangeListener(listener);
		} else {
			mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
		}
	}
	
	public void resetPreferences() {
		// Removes every key, including the user, token and counters, so isFirstRun returns true
		// again afterwards.
		mEditor.clear().apply();
    }

    /*
    * User
    * */
    public User getUser() {
        final String serializedUser = mPreferences.getString(USER_KEY, null);
        // A missing or empty string gives null without parsing; otherwise it is parsed with the
        // same Gson settings setUser wrote with.
        return !TextUtils.isEmpty(serializedUser) ? provideGson().fromJson(serializedUser, User.class) : null;
    }

    public void setUser(User user) {
        if (user == null) {
            // Removing the key makes later getUser calls return null.
            mEditor.remove(USER_KEY).apply();
        } else {
            final String serializedUser = provideGson().toJson(user);
            mEditor.putString(USER_KEY, serializedUser).apply();
        }
    }

    /*
    * First Run
    * */

    public boolean isFirstRun() {
        // Defaults to true until setFirstRun(false) is stored.
        return mPreferences.getBoolean("is_first_run", true);
    }

    public void setFirstRun(final boolean isFirstRun) {
        mEditor.putBoolean("is_first_run", isFirstRun).apply();
    }

    /*
    * GCM Token
    * */
    public String getGcmToken() {
    	return mPreferences.getString(GCM_TOKEN_KEY, null);
    }

    public void setGcmToken(final String gcmToken) {
        mEditor
                .putString(GCM_TOKEN_KEY, gcmToken)
                .apply();
    }


    /*
    * Friend Request Count
    * */
    public int getFriendRequestCount() {
        return mPreferences.getInt(FRIEND_REQUEST_COUNT_KEY, 0);
    }

    public void incrementFriendRequestCount() {
        // Reads the current value and writes it plus one, so 0 becomes 1 and then 2; apply updates
        // memory at once, so back-to-back calls see each other's result.
        mEditor
                .putInt(FRIEND_REQUEST_COUNT_KEY, getFriendRequestCount() + 1)
                .apply();
    }

    public void resetFriendRequestCount() {
        mEditor.putInt(FRIEND_REQUEST_COUNT_KEY, 0).apply();
    }
    /*
   * Friend Alarm Request Count
   * */
    public int getFriendAlarmRequestCount() {
        return mPreferences.getInt(FRIENDALARM_REQUEST_COUNT_KEY, 0);
    }

    public void incrementFriendAlarmRequestCount() {
        mEditor
                .putInt(FRIENDALARM_REQUEST_COUNT_KEY, getFriendAlarmRequestCount() + 1)
                .apply();
    }

    public void setFriendAlarmRequestCount(int count) {
        mEditor.putInt(FRIENDALARM_REQUEST_COUNT_KEY, count).apply();
    }

    public void resetFriendAlarmRequestCount() {
        mEditor.putInt(FRIENDALARM_REQUEST_COUNT_KEY, 0).apply();
    }

    /**
     * Builds a new Gson on every call, mapping field names to lower case with underscores, so a
     * field authenticationToken is stored as authentication_token, and DateTime through the Joda
     * adapter.
     */
    private Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(DateTime.class, new JodaDateTimeTypeAdapter())
                .create();

    }
}
