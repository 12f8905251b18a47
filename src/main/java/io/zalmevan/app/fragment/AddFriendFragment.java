/*
 * Finds users to show from two sources: a server search run when a query is submitted, and a
 * server match of the email addresses read from the phone's contacts once READ_CONTACTS is
 * granted. Both paths end in showUsers, which feeds the one-section UsersAdapter behind an
 * EmptyRecyclerView. Each request is registered with addCall so that BaseFragment cancels it when
 * the view goes, and each failure callback tells a cancel apart from a network error. The contacts
 * path goes through the permission dispatcher before showContacts runs.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.ProfileActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Invite;
import io.zalmevan.app.model.Recommendations;
import io.zalmevan.app.model.User;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.CloseUtils;
import io.zalmevan.app.util.KeyboardUtils;
import io.zalmevan.app.util.PredicateUtils;
import io.zalmevan.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Finds people to add: by a search of their names or emails, or among the phone's contacts. A row
 * invites the user or opens the profile, as FriendsFragment's recommendations do.
 */
@RuntimePermissions
public class AddFriendFragment extends BaseFragment {

    public static final String TAG = "TAG_ADDFRIENDS";

    @Inject
    protected LooopService mLooopService;

    @BindView(R.id.search_view)
    protected SearchView mSearchView;

    @BindView(R.id.list_view)
    protected EmptyRecyclerView mListView;

    @BindView(R.id.list_view_empty)
    protected View mEmptyView;

    private Unbinder mUnbinder;

    private UsersAdapter mAdapter;

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView, so mLooopService is set before any request can
        // start.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The keyboard is closed before the search starts so it does not cover the
                // results.
                KeyboardUtils.closeKeyboard(getActivity());
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // searched until submit.
                return false;
            }
        });
        mAdapter = new UsersAdapter(new FriendsFragment.RecommendationsSection.RecommendationsSectionClickListener() {
            @Override
            public void onItemClick(User user, int action) {
                // An invite action sends the invite at once; any other tap opens the profile,
                // passing ACTION_INVITE as its action.
                if (action == ProfileActivity.ACTION_INVITE) {
                    invite(user);
                } else {
                    Intent intent = ProfileActivity.getStartIntent(getContext(), user, false, false, ProfileActivity.ACTION_INVITE);
                    startActivity(intent);
                }
            }
        });
        mListView.addItemDecoration(new DividerDecoration(getContext()));
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so BaseFragment cancels pending calls before the bound views are
        // cleared.
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to this fragment's PermissionsDispatcher class, which calls
        // showContacts on a grant or one of the denial handlers below.
        AddFriendFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.button_contacts)
    protected void onContactsClick() {
        // Runs showContacts at once if READ_CONTACTS is already held; otherwise the dispatcher
        // asks for it, showing the rationale first where Android calls for one.
        AddFriendFragmentPermissionsDispatcher.showContactsWithCheck(this);
    }

    /**
     * Uploads the emails of the phone's contacts and lists the users the server recommends.
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void showContacts() {
        final List<String> emails = new ArrayList<>();
        // Reads only the address column of every email row the contacts provider returns;
        // duplicates are kept and uploaded as they are.
        final Cursor cursor = getActivity().getContentResolver().query(Email.CONTENT_URI,
                new String[]{Email.ADDRESS}, null, null, null);
        try {
            // The query may return null, in which case the loop never runs and the list stays
            // empty.
            while (cursor != null && cursor.moveToNext()) {
                emails.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            CloseUtils.closeQuietly(cursor);
        }
        // No addresses means no request and no change to the list or the dialog.
        if (emails.isEmpty()) {
            return;
        }
        final DialogFragment progressDialog = showProgressDialog();
        Call<Recommendations> call = mLooopService.uploadContacts(emails, new Callback<Recommendations>() {
            @Override
            public void onResponse(Call<Recommendations> call, Response<Recommendations> response) {
                progressDialog.dismiss();
                Recommendations recommendations = response.body();
                // An error status or an empty body shows an empty list; otherwise the list from
                // getNormals is shown.
                showUsers(response.isSuccessful() && recommendations != null ? recommendations.getNormals() : null);
            }

            @Override
            public void onFailure(Call<Recommendations> call, Throwable t) {
                // Cancels come from BaseFragment.onDestroyView and are only logged, since the view
                // and its dialogs may already be gone.
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    progressDialog.dismiss();
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    protected void showRationaleForContact(PermissionRequest request) {
        showRationaleDialog(R.string.permission_contacts_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    protected void onContactsDenied() {
        ToastUtils.show(getContext(), R.string.permission_contacts_denied);
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    protected void onContactsNeverAskAgain() {
        ToastUtils.show(getContext(), R.string.permission_contacts_never_askagain);
    }

    private void search(String query) {
        // The search opens no progress dialog, unlike the contacts upload.
        Call<List<User>> call = mLooopService.search(query, new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // A failed status shows an empty list; a null body is passed on and also shows
                // none.
                showUsers(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    /**
     * Lists the given users without the signed-in one; null lists none.
     */
    private void showUsers(List<User> users) {
        mAdapter.setUsers(users == null ? Collections.<User>emptyList()
                : PredicateUtils.filterUsers(users, LooopApplication.getAuthManager().getUser()));
    }

    private void invite(User user) {
        // The invite is addressed by the user's email; the toast reports only whether the server
        // accepted it.
        Call<Invite> call = mLooopService.createInvite(user.getEmail(), new Callback<Invite>() {
            @Override
            public void onResponse(Call<Invite> call, Response<Invite> response) {
                ToastUtils.show(getContext(), response.isSuccessful()
                        ? R.string.success_invite_sent : R.string.failure_invite_sent);
            }

            @Override
            public void onFailure(Call<Invite> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    /**
     * A sectioned adapter with a single section, FriendsFragment's RecommendationsSection, so rows
     * look and respond as in the recommendations list there.
     */
    public static class UsersAdapter extends SectionedEnumAdapter<UsersAdapter.ViewType> {

        /**
         * The single view type; setUsers looks the section up by it.
         */
        enum ViewType {USERS_DATA}

        public UsersAdapter(FriendsFragment.RecommendationsSection.RecommendationsSectionClickListener listener) {
            addSection(new FriendsFragment.RecommendationsSection(this, listener));
        }

        /**
         * The cast relies on the section under USERS_DATA being the RecommendationsSection that
         * the constructor added.
         */
        public void setUsers(List<User> users) {
            ((FriendsFragment.RecommendationsSection) getSection(ViewType.USERS_DATA)).setItems(users);
        }
    }
}
