/*
 * On process start, builds the single LooopComponent from both modules, creates an AuthManager,
 * initialises Joda-Time, foreground tracking and the default font, and installs a log tree. The
 * component, the AuthManager and the application itself live in static fields, so other classes
 * reach them through the static getters once onCreate has run; before that, and after onTerminate
 * clears them, the getters return null.
 */
package io.zalmevan.app;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.zalmevan.app.infrastructure.AuthManager;
import io.zalmevan.app.module.AppModule;
import io.zalmevan.app.module.ServiceModule;
import io.zalmevan.app.util.Foreground;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class LooopApplication extends Application {

    private static AuthManager sAuthManager;

    private static LooopApplication sApplication;

    private static LooopComponent sLooopComponent;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getApplication already returns this instance while the steps below
        // run.
        sApplication = this;
        sAuthManager = new AuthManager(getApplicationContext());

        sLooopComponent = DaggerLooopComponent.builder()
                .appModule(new AppModule(this))
                .serviceModule(new ServiceModule("https://stage.api-host.example/api/v1/"))
                .build();

        JodaTimeAndroid.init(this);

        Foreground.init(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Only ReleaseTree is planted, so Timber output at INFO and below is dropped in every
        // build.
        Timber.plant(new ReleaseTree());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        sApplication = null;
        sAuthManager = null;
        sLooopComponent = null;
    }

    public static LooopApplication getApplication() {
        return sApplication;
    }

    public static AuthManager getAuthManager() {
        return sAuthManager;
    }

    public static LooopComponent getLoopComponent() {
        return sLooopComponent;
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics.getInstance(this);
        }
        return mTracker;
    }

    private static class ReleaseTree extends Timber.Tree {

        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // Log levels are ordered VERBOSE through ASSERT, so this passes only WARN, ERROR and
            // ASSERT to Log.println.
            if (priority > Log.INFO) {
                Log.println(priority, tag, message);
            }

        }
    }
}
