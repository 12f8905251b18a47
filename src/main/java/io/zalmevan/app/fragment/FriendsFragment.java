/*
 * Shows the signed-in user's pending invitations, recommended users and friends as one sectioned
 * RecyclerView list, and sends the accept, decline, invite and unfriend requests those rows
 * trigger. onResume and a swipe call refreshData, which starts three independent service calls;
 * each callback fills one header and data pair of FriendsAdapter, and sets a null header and an
 * empty list when the reply is unsuccessful or empty. A row tap leaves its section ViewHolder as
 * an adapter position plus an action code. The section turns it into the row's Invite or User and
 * hands it to a listener built in initializeUIElements, which either calls the service or opens
 * ProfileActivity. The contacts button goes through the generated permissions dispatcher to
 * showContacts, which uploads the device's email addresses and replaces the recommendations with
 * the reply.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.ProfileActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.Following;
import io.zalmevan.app.model.Invite;
import io.zalmevan.app.model.Recommendations;
import io.zalmevan.app.model.User;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.HeaderSection;
import io.zalmevan.app.ui.recyclerview.ListSection;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.AspectTransformation;
import io.zalmevan.app.util.CloseUtils;
import io.zalmevan.app.util.NameConverter;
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

@RuntimePermissions
public class FriendsFragment extends BaseFragment implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Only the email address column is requested. Email.ADDRESS is the same column as Email.DATA1,
     * which showContacts looks up, so getColumnIndex finds the projected column.
     */
    private static final String[] PROJECTION = {Email.ADDRESS};
    /**
     * Action codes passed from an invitation row to its section listener. -1 means a row itself
     * was tapped; a recommendation's invite button passes ProfileActivity.ACTION_INVITE.
     */
    private static final int ACTION_ACCEPT = 100;
    /**
     * Both codes must stay distinct from each other and from -1, because the invitations listener
     * picks accept, decline or opening the profile purely by equality with these values.
     */
    private static final int ACTION_DECLINE = 200;

    /**
     * Filled by the injection in onCreate. Every request on this screen goes through it with a
     * Callback passed in, and the returned Call is handed to addCall.
     */
    @Inject
    protected LooopService mLooopService;

    @BindView(R.id.list_view_empty)
    protected View mEmptyView;

    @BindView(R.id.list_view)
    protected EmptyRecyclerView mListView;

    @BindView(R.id.list_view_refresh)
    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it so the bound
     * fields do not outlive the view hierarchy.
     */
    private Unbinder mUnbinder;

    /**
     * Rebuilt each time initializeUIElements runs, that is on every onCreateView. Network
     * callbacks read this field when they fire, so they always write into the adapter that is
     * current at that moment.
     */
    private FriendsAdapter mAdapter;

    public static FriendsFragment newInstance() {

        return new FriendsFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView and onResume, so mLooopService is set before
        // refreshData or any click handler uses it.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_friends_list, container, false);
        // Binding must come before initializeUIElements, which configures mRefreshLayout and
        // mListView through these bound fields.
        mUnbinder = ButterKnife.bind(this, rootView);

        initializeUIElements();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        usePrimary2Theme();
        // Reloads all three sections on every resume, so coming back from ProfileActivity after an
        // invite or unfriend shows the new state without a manual swipe.
        refreshData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher. Depending on grantResults, it then calls
        // showContacts, onContactsDenied or onContactsNeverAskAgain.
        FriendsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the dispatcher once READ_CONTACTS is granted. It reads every email row
     * from the contacts provider, uploads the whole list, and rewrites the recommendations header
     * and data from the reply.
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void showContacts() {

        final List<String> emails = new ArrayList<>();
        final ContentResolver contentResolver = getActivity().getContentResolver();
        // query can return null. In that case no rows are read, the emails list stays empty and
        // the upload below is skipped, leaving the current recommendations as they are.
        final Cursor cursor = contentResolver.query(CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);

        if (cursor != null) {
            try {

                // The column index is resolved once before the loop and reused for every row.
                final int emailColumnIndex = cursor.getColumnIndex(Email.DATA1);
                while (cursor.moveToNext()) {
                    // Addresses are added exactly as read, with no de-duplication, so an address
                    // found on two contact rows is sent twice.
                    final String email = cursor.getString(emailColumnIndex);
                    emails.add(email);
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                CloseUtils.closeQuietly(cursor);
            }
        }

        // With no contact emails nothing is sent and no progress dialog appears.
        if (!emails.isEmpty()) {

            // The progress dialog is captured by the callback, which dismisses it on any response
            // and on a failure that was not a cancellation.
            final DialogFragment progressDialog = showProgressDialog();

            // The reply is handled the same way as in refreshRecommendations, except that the
            // swipe spinner is left alone. An unsuccessful status or a null body clears the
            // recommendations header and data.
            final Call<Recommendations> call = mLooopService.uploadContacts(emails, new Callback<Recommendations>() {
                @Override
                public void onResponse(@NonNull final Call<Recommendations> call,
                                       @NonNull final Response<Recommendations> response) {

                    progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        final Recommendations recommendations = response.body();
                        if (recommendations != null) {

                            final List<User> users = recommendations.getNormals();
                            if (users != null && !users.isEmpty()) {

                                final User me = LooopApplication.getAuthManager().getUser();
                                // Example: the server recommends three users and filterUsers,
                                // given the signed-in user, returns an empty list. The header is
                                // then set to null and the empty list is stored, the same end
                                // state as an empty reply.
                                final List<User> filteredList = PredicateUtils.filterUsers(users, me);

                                if (filteredList.isEmpty()) {
                                    mAdapter.setRecommendationsHeader(null);
                                } else {
                                    mAdapter.setRecommendationsHeader(getResources().getString(R.string.friends_recommendations_text));
                                }

                                mAdapter.setRecommendationsData(filteredList);

                            } else {
                                mAdapter.setRecommendationsHeader(null);
                                mAdapter.setRecommendationsData(Collections.emptyList());
                            }
                        } else {
                            mAdapter.setRecommendationsHeader(null);
                            mAdapter.setRecommendationsData(Collections.emptyList());
                        }
                    } else {
                        mAdapter.setRecommendationsHeader(null);
                        mAdapter.setRecommendationsData(Collections.emptyList());
                    }
                }

                @Override
                public void onFailure(@NonNull final Call<Recommendations> call,
                                      @NonNull final Throwable error) {
                    // A cancelled call only logs. Any other failure just dismisses the progress
                    // dialog, without the network error dialog the refresh calls show, and the
                    // recommendations are not changed.
                    if (call.isCanceled()) {
                        Timber.d("Network request was cancelled.");
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });

            addCall(call);
        }
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    protected void showRationaleForContact(final PermissionRequest request) {
        // Shows the contacts rationale dialog and hands it the PermissionRequest, whose proceed or
        // cancel call continues or ends the permission flow.
        showRationaleDialog(R.string.permission_contacts_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    protected void onContactsDenied() {
        // Runs when the user refuses the permission on this request. The toast is the only effect,
        // and a later tap on the contacts button asks again.
        ToastUtils.show(getContext(), R.string.permission_contacts_denied);
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    protected void onContactsNeverAskAgain() {
        // Runs once the system will no longer show the permission prompt. Only a toast appears and
        // showContacts is never reached.
        ToastUtils.show(getContext(), R.string.permission_contacts_never_askagain);
    }

    @OnClick(R.id.button_contacts)
    protected void onContactsClick() {
        // showContactsWithCheck calls showContacts at once if READ_CONTACTS is already granted.
        // Otherwise it starts the permission request, showing the rationale first when the system
        // asks for one.
        FriendsFragmentPermissionsDispatcher.showContactsWithCheck(FriendsFragment.this);
    }

    /**
     * Called by ConfirmDialogFragment when the user confirms. The only dialog this fragment
     * creates is the unfriend one in the friends listener, which passes the friend's user id as
     * objectId; any other action code is ignored.
     */
    @Override
    public void onYesSelected(final int action, final int objectId) {
        // Unfriend, as passed from the friends section
        if (action == ProfileActivity.ACTION_UNFRIEND) {

            // On success a toast shows and refreshData reloads every section, so the former friend
            // leaves the list. An unsuccessful status shows only a failure toast and the list
            // stays as it was.
            final Call<Following> call = mLooopService.deleteFollowing(objectId, new Callback<Following>() {
                @Override
                public void onResponse(@NonNull final Call<Following> call,
                                       @NonNull final Response<Following> response) {
                    if (response.isSuccessful()) {
                        ToastUtils.show(getContext(), R.string.success_unfriend);
                        refreshData();
                    } else {
                        ToastUtils.show(getContext(), R.string.failure_unfriend);
                    }
                }

                @Override
                public void onFailure(@NonNull final Call<Following> call,
                                      @NonNull final Throwable error) {
                    // As with the other action calls, a cancelled call only logs, while a real
                    // failure shows the network error dialog and leaves the list untouched.
                    if (call.isCanceled()) {
                        Timber.d("Network request was cancelled.");
                    } else {
                        showNetworkErrorDialog();
                    }
                }
            });

            addCall(call);
        }

    }

    private void initializeUIElements() {

        mRefreshLayout.setColorSchemeResources(R.color.primary);
        // A pull starts refreshData; the spinner is stopped inside the refresh callbacks, not
        // here.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Chooses the request from an invitation row's action code: ACTION_ACCEPT accepts,
        // ACTION_DECLINE declines, and anything else, such as the -1 of a plain row tap, opens the
        // inviting user's profile with action -1.
        final InvitationsSection.InvitationsSectionClickListener invitationsSectionClickListener = new InvitationsSection.InvitationsSectionClickListener() {
            @Override
            public void onItemClick(final Invite invite, final int action) {
                if (action == ACTION_ACCEPT) {

                    // The invite is addressed by its id. On success refreshData reloads the lists
                    // so the handled invite drops out of the pending section.
                    final Call<Invite> call = mLooopService.acceptInvite(invite.getId(), new Callback<Invite>() {
                        @Override
                        public void onResponse(@NonNull final Call<Invite> call,
                                               @NonNull final Response<Invite> response) {
                            if (response.isSuccessful()) {
                                ToastUtils.show(getContext(), R.string.success_accept_invite);
                                refreshData();
                            } else {
                                ToastUtils.show(getContext(), R.string.failure_accept_invite);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull final Call<Invite> call,
                                              @NonNull final Throwable error) {
                            if (call.isCanceled()) {
                                Timber.d("Network request was cancelled.");
                            } else {
                                showNetworkErrorDialog();
                            }
                        }
                    });

                    addCall(call);

                } else if (action == ACTION_DECLINE) {

                    // Decline mirrors accept, with the same refresh on success and its own failure
                    // toast.
                    final Call<Invite> call = mLooopService.declineInvite(invite.getId(), new Callback<Invite>() {
                        @Override
                        public void onResponse(@NonNull final Call<Invite> call,
                                               @NonNull final Response<Invite> response) {
                            if (response.isSuccessful()) {
                                ToastUtils.show(getContext(), R.string.success_decline_invite);
                                refreshData();
                            } else {
                                ToastUtils.show(getContext(), R.string.failure_decline_invite);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull final Call<Invite> call,
                                              @NonNull final Throwable error) {
                            if (call.isCanceled()) {
                                Timber.d("Network request was cancelled.");
                            } else {
                                showNetworkErrorDialog();
                            }
                        }
                    });

                    addCall(call);

                } else {
                    goToProfile(invite.getUser(), -1);
                }
            }
        };

        // When the row's invite button passes ProfileActivity.ACTION_INVITE, an invite is created
        // for the recommended user. Any other code opens that user's profile.
        final RecommendationsSection.RecommendationsSectionClickListener recommendationsSectionClickListener = new RecommendationsSection.RecommendationsSectionClickListener() {
            @Override
            public void onItemClick(final User user, final int action) {
                // The invite button of the row
                if (action == ProfileActivity.ACTION_INVITE) {

                    // The invite targets the user's email address, not the user id. On success the
                    // reload refreshes all three sections.
                    final Call<Invite> call = mLooopService.createInvite(user.getEmail(), new Callback<Invite>() {
                        @Override
                        public void onResponse(@NonNull final Call<Invite> call,
                                               @NonNull final Response<Invite> response) {
                            if (response.isSuccessful()) {
                                ToastUtils.show(getContext(), R.string.success_invite_sent);
                                refreshData();
                            } else {
                                ToastUtils.show(getContext(), R.string.failure_invite_sent);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull final Call<Invite> call,
                                              @NonNull final Throwable error) {
                            if (call.isCanceled()) {
                                Timber.d("Network request was cancelled.");
                            } else {
                                showNetworkErrorDialog();
                            }
                        }
                    });

                    addCall(call);

                } else {
                    // The profile is opened with the invite action, the same code as the invite
                    // button, for the recommended user.
                    goToProfile(user, ProfileActivity.ACTION_INVITE);
                }
            }
        };

        // ACTION_UNFRIEND asks for confirmation before anything is sent. Any other code, including
        // the -1 a friend row sends, opens the profile with ACTION_UNFRIEND.
        final FriendsSection.FriendsSectionClickListener friendsSectionClickListener = new FriendsSection.FriendsSectionClickListener() {
            @Override
            public void onItemClick(final User user, final int action) {

                if (action == ProfileActivity.ACTION_UNFRIEND) {

                    // The dialog carries the action code and the friend's user id and returns both
                    // unchanged to onYesSelected. That is why the fragment registers itself as the
                    // dialog listener on the next line.
                    final ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(R.string.confirm_unfriend, action, user.getId());
                    confirmDialog.setConfirmDialogListener(FriendsFragment.this);
                    // Shown under the tag TAG_CONFIRM through the fragment manager.
                    confirmDialog.show(getFragmentManager(), "TAG_CONFIRM");

                } else {
                    // Opens the profile with the unfriend action for a friend.
                    goToProfile(user, ProfileActivity.ACTION_UNFRIEND);
                }
            }
        };

        // The three listeners are fixed when the adapter is built, and each section keeps its own
        // listener for every row it creates.
        mAdapter = new FriendsAdapter(invitationsSectionClickListener, recommendationsSectionClickListener, friendsSectionClickListener);

        mListView.addItemDecoration(new DividerDecoration(getContext()));
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);

    }

    /**
     * The three requests run at the same time and their replies can arrive in any order. Each
     * reply fills only its own header and data pair, so a failure in one leaves the other two
     * sections as last set.
     */
    private void refreshData() {
        refreshInvitations();
        refreshRecommendations();
        refreshFriends();
    }

    private void refreshInvitations() {

        final Call<List<Invite>> call = mLooopService.getPendingInvites(new Callback<List<Invite>>() {
            @Override
            public void onResponse(@NonNull final Call<List<Invite>> call,
                                   @NonNull final Response<List<Invite>> response) {

                // The spinner is cleared before the reply is inspected, so it stops even on an
                // unsuccessful status. Whichever of the three replies arrives first clears it, so
                // it can stop before the other two sections are updated.
                mRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {

                    final List<Invite> body = response.body();
                    // A null body, an empty list and an unsuccessful status all end the same way:
                    // a null header and an empty list. For example, a reply of [] hides the
                    // pending title and shows no invitation rows.
                    if (body != null && !body.isEmpty()) {
                        mAdapter.setInvitationsHeader(getResources().getString(R.string.friends_pending_text));
                        mAdapter.setInvitationsData(body);
                    } else {
                        mAdapter.setInvitationsHeader(null);
                        mAdapter.setInvitationsData(Collections.emptyList());
                    }
                } else {
                    mAdapter.setInvitationsHeader(null);
                    mAdapter.setInvitationsData(Collections.emptyList());
                }
            }

            @Override
            public void onFailure(@NonNull final Call<List<Invite>> call,
                                  @NonNull final Throwable error) {
                // A cancelled call only logs and leaves the spinner and adapter untouched. Any
                // other failure stops the spinner and shows the network error dialog, while the
                // invitations already on screen stay.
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

    private void refreshRecommendations() {

        final Call<Recommendations> call = mLooopService.getRecommendations(new Callback<Recommendations>() {
            @Override
            public void onResponse(@NonNull final Call<Recommendations> call,
                                   @NonNull final Response<Recommendations> response) {

                mRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    final Recommendations recommendations = response.body();
                    if (recommendations != null) {

                        // Only the getNormals list of the reply is shown. Each of the three null
                        // or empty cases clears the recommendations header and data.
                        final List<User> users = recommendations.getNormals();
                        if (users != null && !users.isEmpty()) {

                            final User me = LooopApplication.getAuthManager().getUser();
                            // The header is chosen from the filtered list, not the raw reply, so a
                            // reply whose users are all dropped by filterUsers shows no
                            // recommendations title.
                            final List<User> filteredList = PredicateUtils.filterUsers(users, me);

                            if (filteredList.isEmpty()) {
                                mAdapter.setRecommendationsHeader(null);
                            } else {
                                mAdapter.setRecommendationsHeader(getResources().getString(R.string.friends_recommendations_text));
                            }

                            mAdapter.setRecommendationsData(filteredList);

                        } else {
                            mAdapter.setRecommendationsHeader(null);
                            mAdapter.setRecommendationsData(Collections.emptyList());
                        }
                    } else {
                        mAdapter.setRecommendationsHeader(null);
                        mAdapter.setRecommendationsData(Collections.emptyList());
                    }
                } else {
                    mAdapter.setRecommendationsHeader(null);
                    mAdapter.setRecommendationsData(Collections.emptyList());
                }
            }

            @Override
            public void onFailure(@NonNull final Call<Recommendations> call,
                                  @NonNull final Throwable error) {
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
     * Friends are shown as the server returns them, with no filterUsers step, unlike
     * recommendations.
     */
    private void refreshFriends() {
        final Call<List<User>> call = mLooopService.getFriends(new Callback<List<User>>() {
            @Override
            public void onResponse(@NonNull final Call<List<User>> call,
                                   @NonNull final Response<List<User>> response) {

                mRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {

                    final List<User> body = response.body();
                    // A non-empty list sets the friends title. Null, empty and unsuccessful
                    // replies clear both the title and the rows.
                    if (body != null && !body.isEmpty()) {
                        mAdapter.setFriendsHeader(getResources().getString(R.string.friends_friends_text));
                        mAdapter.setFriendsData(body);
                    } else {
                        mAdapter.setFriendsHeader(null);
                        mAdapter.setFriendsData(Collections.emptyList());
                    }
                } else {
                    mAdapter.setFriendsHeader(null);
                    mAdapter.setFriendsData(Collections.emptyList());
                }
            }

            @Override
            public void onFailure(@NonNull final Call<List<User>> call,
                                  @NonNull final Throwable error) {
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
     * The two false flags are passed unchanged. The action is -1 for invitation rows,
     * ACTION_INVITE for recommendation rows and ACTION_UNFRIEND for friend rows.
     */
    private void goToProfile(final User user, final int action) {
        final Intent intent = ProfileActivity.getStartIntent(getContext(), user, false, false, action);
        startActivity(intent);
    }

    /**
     * Holds six sections, a header before each list. Each setter fetches a section by its ViewType
     * and casts it to the class added at that place in the constructor.
     */
    @SuppressWarnings("WeakerAccess")
    public static class FriendsAdapter extends SectionedEnumAdapter<FriendsAdapter.ViewType> {

        public FriendsAdapter(final InvitationsSection.InvitationsSectionClickListener invitationSectionListener,
                              final RecommendationsSection.RecommendationsSectionClickListener recommendationsSectionListener,
                              final FriendsSection.FriendsSectionClickListener friendsSectionListener) {
            super();
            // Every HeaderSection starts with a null title, the same value the fragment sets when
            // a list is empty. Before the first reply, the headers are therefore in the
            // post-empty-reply state.
            addSection(new HeaderSection(this, null));
            addSection(new InvitationsSection(this, invitationSectionListener));
            addSection(new HeaderSection(this, null));
            addSection(new RecommendationsSection(this, recommendationsSectionListener));
            addSection(new HeaderSection(this, null));
            addSection(new FriendsSection(this, friendsSectionListener));
        }

        /**
         * The cast holds only while INVITATIONS_HEADER lines up with a HeaderSection in the
         * constructor. A null title is how the fragment clears it.
         */
        public void setInvitationsHeader(final String title) {
            ((HeaderSection) getSection(ViewType.INVITATIONS_HEADER)).setTitle(title);
        }

        public void setInvitationsData(final List<Invite> pendingList) {
            ((InvitationsSection) getSection(ViewType.INVITATIONS_DATA)).setItems(pendingList);
        }

        public void setRecommendationsHeader(final String title) {
            ((HeaderSection) getSection(ViewType.RECOMMENDATIONS_HEADER)).setTitle(title);
        }

        public void setRecommendationsData(final List<User> recommendationList) {
            ((RecommendationsSection) getSection(ViewType.RECOMMENDATIONS_DATA)).setItems(recommendationList);
        }

        public void setFriendsHeader(final String title) {
            ((HeaderSection) getSection(ViewType.FRIENDS_HEADER)).setTitle(title);
        }

        /**
         * Receives either the server list or Collections.emptyList(), which cannot be modified, so
         * the section must not change the list it is given.
         */
        public void setFriendsData(final List<User> friendList) {
            ((FriendsSection) getSection(ViewType.FRIENDS_DATA)).setItems(friendList);
        }

        // NOTE: The order of this enum must match the order in which the sections are added.
        enum ViewType {
            INVITATIONS_HEADER,
            INVITATIONS_DATA,
            RECOMMENDATIONS_HEADER,
            RECOMMENDATIONS_DATA,
            FRIENDS_HEADER,
            /**
             * FRIENDS_DATA is the sixth constant, ordinal 5, matching the sixth addSection call,
             * the FriendsSection. Inserting a section in the constructor means inserting a
             * constant at the same place here.
             */
            FRIENDS_DATA
        }

    }

    /**
     * Lists pending invitations. Each row shows the user from invite.getUser() and passes row,
     * accept and decline taps on as an (Invite, action) pair.
     */
    public static class InvitationsSection extends ListSection<Invite, InvitationsSection.ViewHolder> {

        private final InvitationsSectionClickListener mClickListener;

        public InvitationsSection(final SectionedAdapter sectionedAdapter,
                                  final InvitationsSectionClickListener clickListener) {

            super(sectionedAdapter);

            mClickListener = clickListener;
        }

        /**
         * Each new row's click bridge looks up its item only when a tap happens. The listener
         * therefore receives the invite currently in that row, even if the list was replaced after
         * the row was bound.
         */
        @Override
        public ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
            final Context context = viewGroup.getContext();
            final View view = LayoutInflater.from(context).inflate(R.layout.fragment_pending_row, viewGroup, false);
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(final int viewPosition, final int action) {
                    // With a null section listener, taps on these rows do nothing.
                    if (mClickListener != null) {
                        // getAdapterPosition gives a position in the whole sectioned adapter.
                        // positionToSectionedPosition converts it into the value getItem expects,
                        // while bindViewHolder already receives that value directly.
                        final int position = positionToSectionedPosition(viewPosition);
                        final Invite invite = getItem(position);
                        mClickListener.onItemClick(invite, action);
                    }

                }
            });
        }

        @Override
        public void bindViewHolder(final ViewHolder viewHolder, final int position) {
            final Invite invite = getItem(position);
            final User user = invite.getUser();
            viewHolder.onBind(user);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final SectionClickListener mClickListener;

            @BindView(R.id.text_row_title)
            protected TextView mTitle;

            @BindView(R.id.image_row_picture)
            protected CircleImageView mImage;

            public ViewHolder(final View itemView, final SectionClickListener clickListener) {

                super(itemView);

                // ButterKnife.bind both fills the fields and wires the @OnClick button methods, so
                // it must run before any button can be tapped.
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
                mClickListener = clickListener;

            }

            public void onBind(final User user) {

                final Resources resources = itemView.getResources();
                // The vector person icon is built with VectorDrawableCompat and used as Picasso's
                // placeholder until the avatar image loads into the circle view.
                final Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_person_white, null);

                Picasso.with(itemView.getContext())
                        .load(user.getAvatar().getUrl())
                        .placeholder(drawable)
                        .transform(new AspectTransformation(300, 300))
                        .into(mImage);

                // Invitation rows show one name from getDisplayName. Recommendation and friend
                // rows show the user name and full name on two lines instead.
                mTitle.setText(NameConverter.getDisplayName(user));

            }

            @Override
            public void onClick(final View v) {
                if (mClickListener != null) {
                    // -1 marks a plain row tap, which the fragment answers by opening the inviting
                    // user's profile.
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }

            @OnClick(R.id.button_row_accept)
            public void onAcceptClick() {
                if (mClickListener != null) {
                    mClickListener.onItemClick(getAdapterPosition(), ACTION_ACCEPT);
                }
            }

            @OnClick(R.id.button_row_decline)
            public void onDeclineClick() {
                if (mClickListener != null) {
                    mClickListener.onItemClick(getAdapterPosition(), ACTION_DECLINE);
                }
            }

        }

        public interface InvitationsSectionClickListener {

            void onItemClick(final Invite invite, final int action);

        }

    }

    /**
     * Lists recommended users, each with an invite button. A row tap sends -1 and the button sends
     * ProfileActivity.ACTION_INVITE.
     */
    public static class RecommendationsSection extends ListSection<User, RecommendationsSection.ViewHolder> {

        private final RecommendationsSectionClickListener mClickListener;

        public RecommendationsSection(final SectionedAdapter sectionedAdapter,
                                      final RecommendationsSectionClickListener clickListener) {

            super(sectionedAdapter);

            mClickListener = clickListener;
        }

        @Override
        public ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
            final Context context = viewGroup.getContext();
            final View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommended_row, viewGroup, false);
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(final int viewPosition, final int action) {
                    if (mClickListener != null) {
                        // Same lookup as the invitations section: the adapter position is
                        // converted and the User is read at tap time.
                        final int position = positionToSectionedPosition(viewPosition);
                        final User user = getItem(position);
                        mClickListener.onItemClick(user, action);
                    }
                }
            });
        }

        @Override
        public void bindViewHolder(final ViewHolder viewHolder, final int position) {
            final User user = getItem(position);
            viewHolder.onBind(user);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final SectionClickListener mClickListener;

            @BindView(R.id.text_row_title)
            protected TextView mTitle;

            @BindView(R.id.text_row_description)
            protected TextView mDescription;

            @BindView(R.id.image_row_picture)
            protected CircleImageView mPicture;

            @BindView(R.id.button_row_action)
            protected ImageButton mActionButton;

            public ViewHolder(final View itemView, final SectionClickListener clickListener) {

                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
                mClickListener = clickListener;

            }

            public void onBind(final User user) {

                final Resources resources = itemView.getResources();
                final Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_person_white, null);

                Picasso.with(itemView.getContext())
                        .load(user.getAvatar().getUrl())
                        .placeholder(drawable)
                        .transform(new AspectTransformation(300, 300))
                        .into(mPicture);

                // The user name goes in the title line and the full name in the description line.
                mTitle.setText(NameConverter.getDisplayUserName(user));
                mDescription.setText(NameConverter.getDisplayFullName(user));

                // The invite button is an image with no text, so its content description is set
                // from the invite string for screen readers.
                final String invite = itemView.getResources().getString(R.string.action_invite);
                mActionButton.setContentDescription(invite);

            }

            @Override
            public void onClick(final View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }

            @OnClick(R.id.button_row_action)
            public void onActionClick() {
                if (mClickListener != null) {
                    // The invite code matched in the fragment's recommendations listener.
                    mClickListener.onItemClick(getAdapterPosition(), ProfileActivity.ACTION_INVITE);
                }
            }

        }

        public interface RecommendationsSectionClickListener {

            void onItemClick(final User user, final int action);

        }

    }

    /**
     * Lists the user's friends. Rows have no buttons, so every tap reaches the fragment listener
     * as -1 together with the friend's User.
     */
    public static class FriendsSection extends ListSection<User, FriendsSection.ViewHolder> {

        private final FriendsSectionClickListener mClickListener;

        public FriendsSection(final SectionedAdapter sectionedAdapter,
                              final FriendsSectionClickListener clickListener) {

            super(sectionedAdapter);

            mClickListener = clickListener;
        }

        @Override
        public ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
            final Context context = viewGroup.getContext();
            final View view = LayoutInflater.from(context).inflate(R.layout.fragment_friend_row, viewGroup, false);
            // Same lookup as the other sections: the tapped position is converted and the User is
            // read when the tap happens.
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(final int viewPosition, final int action) {
                    if (mClickListener != null) {
                        final int position = positionToSectionedPosition(viewPosition);
                        final User user = getItem(position);
                        mClickListener.onItemClick(user, action);
                    }
                }
            });
        }

        @Override
        public void bindViewHolder(final ViewHolder viewHolder, final int position) {
            final User user = getItem(position);
            viewHolder.onBind(user);
        }

        /**
         * Binds the friend's picture and both names. The whole row is the only click target.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final SectionClickListener mClickListener;

            @BindView(R.id.text_row_title)
            protected TextView mTitle;

            @BindView(R.id.text_row_description)
            protected TextView mDescription;

            @BindView(R.id.image_row_picture)
            protected CircleImageView mPicture;

            public ViewHolder(final View itemView, final SectionClickListener clickListener) {

                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
                mClickListener = clickListener;

            }

            /**
             * Uses the same placeholder and avatar loading as the other rows, with the user name
             * in the title and the full name below it.
             */
            public void onBind(final User user) {

                final Resources resources = itemView.getResources();
                final Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_person_white, null);

                Picasso.with(itemView.getContext())
                        .load(user.getAvatar().getUrl())
                        .placeholder(drawable)
                        .transform(new AspectTransformation(300, 300))
                        .into(mPicture);

                mTitle.setText(NameConverter.getDisplayUserName(user));
                mDescription.setText(NameConverter.getDisplayFullName(user));

            }

            @Override
            public void onClick(final View v) {
                if (mClickListener != null) {
                    // Friend rows have no button of their own, so a row tap always sends -1. The
                    // unfriend action is checked by the fragment listener.
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }

        }

        public interface FriendsSectionClickListener {

            void onItemClick(final User user, final int action);

        }

    }


}
