/*
 * Loads the user's friends each time the view is created and marks as selected those whose ids
 * came in the arguments. They are shown in a single-section list filtered by the search text.
 * Selection is stored on the User objects in mFriends, so a row toggled in the filtered list keeps
 * its state when the filter changes. The save menu item collects every selected user from
 * mFriends, including ones the filter hides, and hands them to the host activity, which must
 * implement SelectFriendListener.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.recyclerview.ListSection;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.NameConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Picks friends for an alarm: the user's friends, those already on the alarm selected; a tap
 * toggles, the search view filters by name, and done hands the selected users to the host.
 */
public class SelectFriendFragment extends BaseFragment {

    public interface SelectFriendListener {
        void onFriendsSelected(List<User> users);
    }

    public static final String TAG = "TAG_SELECTFRIENDS";

    private static final String ARGUMENT_EXISTING_USER_IDS = "ARGUMENT_EXISTING_USER_IDS";

    @Inject
    protected LooopService mLooopService;

    @BindView(R.id.search_view)
    protected SearchView mSearchView;

    @BindView(R.id.list_view)
    protected EmptyRecyclerView mRecyclerView;

    @BindView(R.id.list_view_empty)
    protected View mEmptyView;

    private Unbinder mUnbinder;

    private SelectFriendListener mSelectFriendListener;

    private FriendsAdapter mAdapter;

    /**
     * The unfiltered friend list from the last load; showFriends filters it and the save action
     * reads the selection from it.
     */
    private final List<User> mFriends = new ArrayList<>();

    /**
     * The current search text, kept so that a reload of friends applies the same filter.
     */
    private String mQuery = "";

    /**
     * existingUserIds are stored as arguments, so they survive fragment recreation, and
     * refreshFriends reads them back to preselect rows. A null list preselects nobody.
     */
    public static SelectFriendFragment newInstance(ArrayList<Integer> existingUserIds) {
        SelectFriendFragment fragment = new SelectFriendFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARGUMENT_EXISTING_USER_IDS, existingUserIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_friend, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled the same as a text change, so pressing search just
                // reapplies the filter.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mQuery = newText;
                showFriends();
                return true;
            }
        });
        mAdapter = new FriendsAdapter();
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mAdapter);
        // Friends load only after mAdapter exists, because the response callback calls
        // showFriends, which uses it.
        refreshFriends();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Attaching to an activity that is not a SelectFriendListener throws, so the save action
        // can call mSelectFriendListener directly.
        if (!(activity instanceof SelectFriendListener)) {
            throw new IllegalArgumentException("Activity must implements SelectFriendListener");
        }
        mSelectFriendListener = (SelectFriendListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSelectFriendListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_select_friend, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_save) {
            // Walks mFriends rather than the shown rows, so friends hidden by the search stay in
            // the result. The result follows the server's order.
            List<User> selected = new ArrayList<>();
            for (User user : mFriends) {
                if (user.isSelected()) {
                    selected.add(user);
                }
            }
            mSelectFriendListener.onFriendsSelected(selected);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshFriends() {
        // Read once per refresh and captured by the callback. For example, ids [3, 7] against
        // friends with ids 3 and 5 select friend 3 only, since contains compares with equals.
        final List<Integer> existingUserIds = getArguments().getIntegerArrayList(ARGUMENT_EXISTING_USER_IDS);
        Call<List<User>> call = mLooopService.getFriends(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // The old list is cleared before the response is checked, so an error status or a
                // null body leaves an empty list rather than stale friends.
                mFriends.clear();
                if (response.isSuccessful() && response.body() != null) {
                    mFriends.addAll(response.body());
                }
                for (User user : mFriends) {
                    // Selection is recomputed from the arguments on every load, so toggles made
                    // before a reload are replaced by the initial choice.
                    user.setSelected(existingUserIds != null && existingUserIds.contains(user.getId()));
                }
                showFriends();
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                // A cancelled call is only logged. Other failures show the network error dialog
                // and leave the current list untouched.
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
     * Lists the friends whose name holds the query, ignoring case.
     */
    private void showFriends() {
        // The query and each name are lowercased with the same default locale, making the contains
        // test case-insensitive. For example, a query of "AB" matches a display name containing
        // "ab".
        String query = mQuery.toLowerCase(Locale.getDefault());
        List<User> shown = new ArrayList<>();
        for (User user : mFriends) {
            if (NameConverter.getDisplayName(user).toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(user);
            }
        }
        // The adapter gets a new list each time, but the User objects in it are shared with
        // mFriends, so a toggle in the list changes mFriends too.
        mAdapter.setFriends(shown);
    }

    /**
     * A one-section adapter: the single ViewType value names the only section, which setFriends
     * looks up through getSection.
     */
    public static class FriendsAdapter extends SectionedEnumAdapter<FriendsAdapter.ViewType> {

        enum ViewType {FRIENDS_DATA}

        public FriendsAdapter() {
            addSection(new SelectableSection(this));
        }

        public void setFriends(List<User> friends) {
            ((SelectableSection) getSection(ViewType.FRIENDS_DATA)).setItems(friends);
        }
    }

    /**
     * Rows of friends with a check mark; a tap toggles the friend.
     */
    public static class SelectableSection extends ListSection<User, SelectableSection.ViewHolder> {

        public SelectableSection(SectionedAdapter adapter) {
            super(adapter);
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_select_friend_row, viewGroup, false);
            // Each holder gets its own listener; the action argument it receives is not used.
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(int position, int action) {
                    // The tapped position is converted with positionToSectionedPosition, and both
                    // getItem and notifyItemChanged take the converted value.
                    int sectionPosition = positionToSectionedPosition(position);
                    // Flips the flag on the shared User object, so the save action sees the
                    // change.
                    getItem(sectionPosition).toggleSelected();
                    // Asks for the row to be redrawn, so onBind sets the check box from the new
                    // flag.
                    notifyItemChanged(sectionPosition);
                }
            });
        }

        @Override
        public void bindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.onBind(getItem(position));
        }

        /**
         * The click listener is set on the whole row view.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final SectionClickListener mClickListener;
            private final TextView mTitle;
            private final CheckBox mSelected;

            public ViewHolder(View itemView, SectionClickListener clickListener) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.text_row_title);
                mSelected = (CheckBox) itemView.findViewById(R.id.check_row_selected);
                itemView.setOnClickListener(this);
                mClickListener = clickListener;
            }

            /**
             * The check box is set from isSelected on every bind, so a recycled row does not keep
             * another user's state.
             */
            public void onBind(User user) {
                mTitle.setText(NameConverter.getDisplayName(user));
                mSelected.setChecked(user.isSelected());
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while data is changing. The
                // fixed -1 action is ignored by the section's listener.
                mClickListener.onItemClick(getAdapterPosition(), -1);
            }
        }
    }
}
