/*
 * Lets the user pick friends and returns them to the caller. The launch intent carries the ids
 * already chosen, which go to the selection fragment. Its onFriendsSelected callback wraps the
 * chosen users into a RESULT_OK intent, while the close button returns RESULT_CANCELED.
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
import io.zalmevan.app.fragment.SelectFriendFragment;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SelectFriendActivity extends AuthenticatedActivity
        implements SelectFriendFragment.SelectFriendListener {

    /**
     * Public so that launching and reading code share the same extra keys.
     */
    public static final String EXTRA_EXISTING_USERID = "io.zalmevan.EXTRA_EXISTING_USERID";
    public static final String EXTRA_USERS = "io.zalmevan.EXTRA_USERS";

    @BindView(R.id.toolbar) protected Toolbar mToolbar;

    public static Intent getStartIntent(Context context, ArrayList<Integer> existingUserIds) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putIntegerArrayListExtra(EXTRA_EXISTING_USERID, existingUserIds);
        return intent;
    }

    @Override
    protected void onAuthenticatedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_friend);
        ButterKnife.bind(this);

        ArrayList<Integer> existingUserIds = getIntent().getIntegerArrayListExtra(EXTRA_EXISTING_USERID);
        // A missing extra becomes an empty list, so the fragment always receives a non-null list.
        if (existingUserIds == null) {
            existingUserIds = new ArrayList<>();
        }

        initializeActivity();

        // Runs on every create, recreation from saved state included.
        goToFragment(SelectFriendFragment.newInstance(existingUserIds), "TAG_SELECTFRIENDS", false, false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the keyboard before finishing so it does not stay over the previous screen.
            KeyboardUtils.closeKeyboard(this);
            // User is manually navigating back, so Activity's result will always be CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFriendsSelected(List<User> users) {
        KeyboardUtils.closeKeyboard(this);
        Intent intent = new Intent();
        // The list is wrapped with Parcels, so whoever reads EXTRA_USERS must unwrap it with
        // Parcels to get the users back.
        intent.putExtra(EXTRA_USERS, Parcels.wrap(users));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initializeActivity() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;

        actionBar.setTitle(R.string.title_select_friends);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0f);
    }
}
