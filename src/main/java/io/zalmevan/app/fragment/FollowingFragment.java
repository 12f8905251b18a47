/*
 * Fills in UserListFragment's two hooks with the getFollowings request and ACTION_UNFOLLOW as the
 * profile action.
 */
package io.zalmevan.app.fragment;

import android.os.Bundle;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.activity.ProfileActivity;
import io.zalmevan.app.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The users this user follows; a tap opens the profile with ProfileActivity.ACTION_UNFOLLOW.
 */
public class FollowingFragment extends UserListFragment {

    public static FollowingFragment newInstance() {
        return new FollowingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any load, since loadUsers uses the injected mLooopService.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    protected Call<List<User>> loadUsers(Callback<List<User>> callback) {
        // The callback goes straight to the service; no filtering is done here.
        return mLooopService.getFollowings(callback);
    }

    @Override
    protected int getProfileAction() {
        return ProfileActivity.ACTION_UNFOLLOW;
    }
}
