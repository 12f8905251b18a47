/*
 * Supplies the two hooks that UserListFragment leaves open: the getFollowers request and
 * ACTION_FOLLOW as the profile action.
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
 * The users who follow this user; a tap opens the profile with ProfileActivity.ACTION_FOLLOW.
 */
public class FollowersFragment extends UserListFragment {

    public static FollowersFragment newInstance() {
        return new FollowersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the mLooopService inherited from UserListFragment, which loadUsers
        // needs.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    protected Call<List<User>> loadUsers(Callback<List<User>> callback) {
        // Returns the service's Call untouched, so the caller can track or cancel it.
        return mLooopService.getFollowers(callback);
    }

    @Override
    protected int getProfileAction() {
        return ProfileActivity.ACTION_FOLLOW;
    }
}
