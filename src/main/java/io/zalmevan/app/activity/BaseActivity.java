/*
 * Shared base for the app's activities. It wraps each activity's context with Calligraphy, exposes
 * the LooopComponent held by LooopApplication, and reports a screen view to the analytics tracker
 * on every resume. It also offers helpers that swap fragments into one content frame and empty the
 * fragment back stack.
 */
package io.zalmevan.app.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.infrastructure.HasComponent;
import io.zalmevan.app.util.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Do not subclass if your activity requires an authenticated user.
 */
public abstract class BaseActivity extends AppCompatActivity implements HasComponent<LooopComponent> {

    /**
     * Any subclass layout that uses goToFragment must contain a view with this id, because every
     * fragment is placed there.
     */
    private static final int CONTENT_CONTAINER = R.id.content_frame;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancelToast();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public LooopComponent getComponent() {
        return LooopApplication.getLoopComponent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is the runtime class's simple name, so a resumed EditAlarmActivity is
        // reported as "EditAlarmActivity". With no tracker, nothing is sent.
        Tracker t = ((LooopApplication) getApplication()).getDefaultTracker();
        if (t != null) {
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    protected void goToFragment(Fragment fragment, String tag, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // Only the enter animation is set; the zeros mean no exit or pop animations.
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, 0, 0, 0);
        }
        transaction.replace(CONTENT_CONTAINER, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void clearBackStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry synchronously. Only
        // fragments committed without addToBackStack remain.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
