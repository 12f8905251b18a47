/*
 * Hosts the add-friend screen for a signed-in user: once the base class confirms login, it
 * inflates the layout, binds and styles the toolbar as a close-button bar, and places
 * AddFriendFragment in the content frame. Pressing the close icon returns RESULT_CANCELED to the
 * caller.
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
import io.zalmevan.app.fragment.AddFriendFragment;

public class AddFriendActivity extends AuthenticatedActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AddFriendActivity.class);
    }

    @Override
    protected void onAuthenticatedCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so mToolbar can resolve, and binding must
        // happen before initializeActivity, which reads mToolbar.
        super.setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        initializeActivity();

        // Not added to the back stack, so this fragment is the screen's root.
        goToFragment(AddFriendFragment.newInstance(), "TAG_ADDFRIENDS", false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeActivity() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setTitle(R.string.title_add_friends);
        ab.setHomeAsUpIndicator(R.drawable.ic_close_white);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setElevation(0);
    }
}
