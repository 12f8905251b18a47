/*
 * Shows past alarms in a screen with its own toolbar: after the signed-in check it binds the
 * layout, sets up a close-icon up button and loads PastAlarmsFragment.
 */
package io.zalmevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zalmevan.app.R;
import io.zalmevan.app.fragment.PastAlarmsFragment;

public class PastAlarmsActivity extends AuthenticatedActivity {
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PastAlarmsActivity.class);
    }

    @Override
    protected void onAuthenticatedCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_past_alarms);
        ButterKnife.bind(this);
        initializeActivity();

        goToFragment(PastAlarmsFragment.newInstance(), "TAG_PASTALARMS", false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close button reports RESULT_CANCELED, so MainActivity, which only reacts to
        // RESULT_OK from this screen, keeps its current fragment.
        if (item.getItemId() == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeActivity() {
        // Must run after ButterKnife.bind, since mToolbar is only set by binding; the action bar
        // configured below comes from this toolbar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(R.string.title_past_alarms);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);
    }
}
