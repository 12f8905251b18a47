/*
 * Counts resumed activities through lifecycle callbacks that are registered once on the
 * Application, and reports the app in the foreground while that count is above zero. init must run
 * before get, which throws otherwise; a repeated init returns the first instance without
 * registering again.
 */
package io.zalmevan.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether an activity of the app is resumed, from the activity lifecycle.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;

    private int mResumed;

    public static Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static Foreground get() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground is not initialised");
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mResumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When switching between activities, the old one pauses before the new one resumes, so
        // isForeground can briefly read false.
        mResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The floor at zero keeps an unmatched pause from driving the count negative.
        if (mResumed > 0) {
            mResumed--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
