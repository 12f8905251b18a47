/*
 * Base for user lists: a subclass supplies the request through loadUsers and the profile action
 * through getProfileAction. The list loads on every resume and on each pull-to-refresh. A tap on a
 * row opens ProfileActivity for that user with the subclass's action. Rows are drawn by
 * FriendsFragment's FriendsSection, wrapped in a one-section adapter.
 */
package io.zalmevan.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.zalmevan.app.R;
import io.zalmevan.app.activity.ProfileActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * A pulled-to-refresh list of users from LooopService; a tap opens the user's profile with the
 * action of this list.
 */
public abstract class UserListFragment extends BaseFragment {

    @Inject
    protected LooopService mLooopService;

    @BindView(R.id.list_view_refresh)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_view)
    protected EmptyRecyclerView mListView;

    @BindView(R.id.list_view_empty)
    protected View mEmptyView;

    private Unbinder mUnbinder;

    private UsersAdapter mAdapter;

    /**
     * Asks the server for the users of this list.
     */
    protected abstract Call<List<User>> loadUsers(Callback<List<User>> callback);

    /**
     * The ProfileActivity action a tap opens the profile with.
     */
    protected abstract int getProfileAction();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the same request as onResume, and the spinner is stopped in the
                // callback.
                refreshData();
            }
        });
        // The listener's action argument is ignored; the profile action always comes from
        // getProfileAction.
        mAdapter = new UsersAdapter(new FriendsFragment.FriendsSection.FriendsSectionClickListener() {
            @Override
            public void onItemClick(User user, int action) {
                Intent intent = ProfileActivity.getStartIntent(getContext(), user, false, false, getProfileAction());
                startActivity(intent);
            }
        });
        mListView.addItemDecoration(new DividerDecoration(getContext()));
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a return from a profile screen fetches the list again.
        refreshData();
    }

    private void refreshData() {
        Call<List<User>> call = loadUsers(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // The refresh spinner stops on any response, successful or not.
                mRefreshLayout.setRefreshing(false);
                List<User> users = response.body();
                // An error status or a null body sets an empty list, clearing the rows rather than
                // keeping the old ones.
                mAdapter.setUsers(response.isSuccessful() && users != null ? users : Collections.<User>emptyList());
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                // A cancelled call is only logged and leaves the spinner as it is. Any other
                // failure stops the spinner and shows the network error dialog, keeping the
                // previous rows.
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    /**
     * A one-section adapter that reuses FriendsSection, so these rows look like friend rows;
     * setUsers replaces that section's items.
     */
    public static class UsersAdapter extends SectionedEnumAdapter<UsersAdapter.ViewType> {

        enum ViewType {USERS_DATA}

        public UsersAdapter(FriendsFragment.FriendsSection.FriendsSectionClickListener listener) {
            addSection(new FriendsFragment.FriendsSection(this, listener));
        }

        public void setUsers(List<User> users) {
            ((FriendsFragment.FriendsSection) getSection(ViewType.USERS_DATA)).setItems(users);
        }
    }
}
