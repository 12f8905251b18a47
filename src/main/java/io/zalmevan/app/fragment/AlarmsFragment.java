/*
 * Shows the user's upcoming alarms, a row leading to past alarms and a banner for pending friend
 * requests, and lets the user open or create alarms through the host activity. Each resume checks
 * the playback permissions and then calls refreshData, which starts three independent network
 * calls. The future-alarm call fills the list and updates local alarms, the video feed sets the
 * past-alarms count, and friend alarm requests store a count in preferences. Clicks go up through
 * AlarmsListener, so the host activity must implement it.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.model.local.LocalAlarmManager;
import io.zalmevan.app.ui.DigitalClock;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.EmptySection;
import io.zalmevan.app.ui.MoreSection;
import io.zalmevan.app.ui.recyclerview.ListSection;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.DateConverter;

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
public class AlarmsFragment extends BaseFragment {
    public static final String TAG = "TAG_ALARMS";

    @BindView(R.id.digital_clock)
    protected DigitalClock mClock;

    @BindView(R.id.list_view_empty)
    protected View mEmptyView;

    @BindView(R.id.list_view_refresh)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_view)
    protected EmptyRecyclerView mListView;

    @BindView(R.id.alarms_requests)
    protected TextView mRequests;

    @Inject
    protected LooopService mLooopService;

    @Inject
    protected AppPreferences mPreferences;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    private AlarmsAdapter mAdapter;

    /**
     * The host activity, valid only between onAttach and onDetach.
     */
    private AlarmsListener mAlarmsListener;

    public static AlarmsFragment newInstance() {
        return new AlarmsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, so mLooopService and mPreferences are set before
        // onCreateView and onResume use them.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarms, container, false);
        // Binding must come before initializeUIElements, which uses the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initializeUIElements();
        getActivity().setTitle(R.string.title_my_alarms);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields when the view is torn down, while the fragment itself may later
        // get a new view.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        usePrimaryTheme();
        // Checks READ_EXTERNAL_STORAGE and READ_PHONE_STATE on every resume, before the data
        // refresh starts.
        AlarmsFragmentPermissionsDispatcher.getPlaybackPermissionsWithCheck(this);
        refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // The host activity, not the passed context, must implement AlarmsListener, and any other
        // host fails at attach time.
        if (!(activity instanceof AlarmsListener)) {
            throw new IllegalArgumentException("Activity must implements AlarmsListener");
        }
        mAlarmsListener = (AlarmsListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mAlarmsListener = null;
    }

    @OnClick(R.id.button_floating_add)
    public void onNewAlarmClick() {
        // Passes a fresh Alarm with isNew true, whereas list row clicks pass an existing alarm
        // with false.
        mAlarmsListener.onEditAlarm(new Alarm(), true);
    }

    @OnClick(R.id.alarms_requests)
    public void onNotificationClick() {
        mAlarmsListener.onNotificationClick();
    }

    public void updateNotificationCount(int count) {
        // Does nothing while the views are unbound, since mRequests is then null.
        if (mRequests != null) {

            String message = "";
            // For example, 0 gives empty text and hides the banner, 1 uses the singular string,
            // and 3 formats the plural string with 3; negative counts also hide it.
            if (count == 1) {
                message = getResources().getString(R.string.requests_notification);
            } else if (count > 1) {
                message = String.format(getResources().getString(R.string.requests_notification_plural), count);
            }

            mRequests.setText(message);
            mRequests.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void initializeUIElements() {
        mRefreshLayout.setColorSchemeResources(R.color.primary);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Row clicks open that alarm for editing, while the past-alarms row ignores its item and
        // action and opens the past list.
        mAdapter = new AlarmsAdapter(new AlarmsSection.AlarmsSectionClickListener() {
            @Override
            public void onItemClick(Alarm alarm, int action) {
                mAlarmsListener.onEditAlarm(alarm, false);
            }
        }, new MoreSection.MoreSectionClickListener() {
            @Override
            public void onItemClick(int item, int action) {
                mAlarmsListener.onViewPastAlarms();
            }
        });

        mListView.addItemDecoration(new DividerDecoration(getContext()));
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The three requests run independently and may complete in any order, and each updates only
     * its own part of the screen.
     */
    public void refreshData() {
        refreshFutureAlarms();
        refreshPastAlarms();
        refreshRequests();
    }

    private void refreshRequests() {
        // On success, stores the number of pending friend alarm requests in preferences rather
        // than touching the view.
        mLooopService.getFriendAlarms(false, new Callback<List<FriendAlarm>>() {
            @Override
            public void onResponse(Call<List<FriendAlarm>> call, Response<List<FriendAlarm>> response) {
                if (response.isSuccessful()) {
                    List<FriendAlarm> friendAlarms = response.body();
                    mPreferences.setFriendAlarmRequestCount(friendAlarms.size());

                } else {
                    Timber.e("Http response error. Code %d Body %s", response.code(), response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<List<FriendAlarm>> call, Throwable t) {
                // A cancelled call is only logged, and only a real failure shows the error dialog.
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
    }

    private void refreshFutureAlarms() {
        Call<List<Alarm>> call = mLooopService.getAlarms(Alarm.Filter.future, new Callback<List<Alarm>>() {
            @Override
            public void onResponse(Call<List<Alarm>> call, Response<List<Alarm>> response) {
                // Any response, success or HTTP error, stops the pull-to-refresh spinner.
                mRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<Alarm> alarms = response.body();
                    // A null or empty body clears the section without touching local alarms, while
                    // a non-empty list first updates local alarms and is then shown sorted.
                    if (alarms == null || alarms.isEmpty()) {
                        mAdapter.setFutureAlarms(Collections.<Alarm>emptyList());
                    } else {
                        LocalAlarmManager.updateLocalAlarms(getContext(), alarms);
                        mAdapter.setFutureAlarms(alarms);
                    }
                } else {
                    // An HTTP error also empties the section.
                    mAdapter.setFutureAlarms(Collections.<Alarm>emptyList());
                }
                // Runs after every response, including errors, so the next local alarm is chosen
                // from whatever local state exists then.
                LocalAlarmManager.setNextAlarm(getContext());
            }

            @Override
            public void onFailure(Call<List<Alarm>> call, Throwable t) {
                // Cancellation leaves the spinner as it is, and only a real failure stops it and
                // reports the error.
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showNetworkErrorDialog();
                }
            }
        });
        // The returned Call is handed to the inherited addCall.
        addCall(call);
    }

    private void refreshPastAlarms() {
        Call<List<VideoRecord>> call = mLooopService.getVideoFeed(new Callback<List<VideoRecord>>() {
            @Override
            public void onResponse(Call<List<VideoRecord>> call, Response<List<VideoRecord>> response) {
                mRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<VideoRecord> videos = response.body();
                    // Counts only videos that have an encoded URL and a positive user id; for
                    // example, three records where one has no URL give a count of 2.
                    int count = 0;
                    for (int i = 0; i < videos.size(); i++) {
                        VideoRecord vr = videos.get(i);
                        if (vr.getEncodedVideoUrl() != null && vr.getUserId() > 0) {
                            count++;
                        }
                    }
                    // The same title string is used for any count, including 0.
                    mAdapter.setPastAlarms(getResources().getString(R.string.alarms_past_text), count);
                } else {
                    // An HTTP error leaves the row with a null title and a count of 0.
                    mAdapter.setPastAlarms(null, 0);
                }
            }

            @Override
            public void onFailure(Call<List<VideoRecord>> call, Throwable t) {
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

    /* PERMISSIONS */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher route the result to the denied, never-ask-again or
        // playback handlers below.
        AlarmsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * All four handlers name the same two permissions, so the dispatcher treats them as one
     * request.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    protected void getPlaybackPermissions() {
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    protected void showRationaleForPlayback(PermissionRequest request) {
        // The dialog receives the request so the user's choice can either proceed with the
        // permission request or cancel it.
        showRationaleDialog(R.string.permission_play_rationale, request);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    protected void onPlaybackDenied() {
        // The OK button has no listener, so the dialog just closes.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.permission_play_denied)
                .setPositiveButton("OK", null)
                .show();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    protected void onPlaybackNeverAskAgain() {
        // Shown when the permissions were refused with no further prompts allowed, using a
        // different message from the plain denial.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.permission_play_never_askagain)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Every user action on this screen reaches the activity through these three calls.
     */
    public interface AlarmsListener {
        void onEditAlarm(Alarm alarm, boolean isNew);
        void onViewPastAlarms();
        void onNotificationClick();
    }

    public static class AlarmsAdapter extends SectionedEnumAdapter<AlarmsAdapter.ViewType> {
        /**
         * The constant order matches the order in which the constructor adds sections: future
         * alarms, past-alarms row, empty section.
         */
        enum ViewType {
            ALARMS_FUTURE, ALARMS_PAST, ALARMS_EMPTY
        }

        public AlarmsAdapter(AlarmsSection.AlarmsSectionClickListener listener,
                             MoreSection.MoreSectionClickListener moreListener) {
            addSection(new AlarmsSection(this, listener));
            // The past-alarms row starts with no title and a count of 0 until the video feed
            // responds.
            addSection(new MoreSection(this, null, 0, moreListener));
            addSection(new EmptySection(this, 1));
        }

        /**
         * Relies on AlarmsSection.setItems, which sorts the list in place before storing it.
         */
        public void setFutureAlarms(List<Alarm> items) {
            ((AlarmsSection) getSection(ViewType.ALARMS_FUTURE)).setItems(items);
        }

        public void setPastAlarms(String title, int count) {
            MoreSection section = (MoreSection) getSection(ViewType.ALARMS_PAST);
            section.setTitle(title);
            section.setCount(count);
            // Refreshes the whole adapter once both title and count are set.
            notifyDataSetChanged();
        }
    }

    public static class AlarmsSection extends ListSection<Alarm, AlarmsSection.ViewHolder> {
        private final AlarmsSectionClickListener mClickListener;

        public AlarmsSection(SectionedAdapter sectionedAdapter, AlarmsSectionClickListener listener) {
            super(sectionedAdapter);
            mClickListener = listener;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View root = inflater.inflate(R.layout.fragment_alarms_list_row, parent, false);
            return new ViewHolder(root, new SectionClickListener() {
                @Override
                public void onItemClick(int position, int action) {
                    // With a null listener, row taps do nothing.
                    if (mClickListener != null) {
                        // The holder reports adapter-wide positions, which are converted here to a
                        // position within this section before the item lookup.
                        int pos = positionToSectionedPosition(position);
                        Alarm alarm = getItem(pos);
                        mClickListener.onItemClick(alarm, action);
                    }
                }
            });
        }

        @Override
        public void setItems(List<Alarm> items) {
            // Sorts the caller's list in place by Alarm's natural ordering, so the list passed in
            // is reordered too.
            Collections.sort(items);
            super.setItems(items);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            Alarm alarm = getItem(position);
            holder.onBind(alarm);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.text_alarm_time)
            public TextView mTimeView;

            @BindView(R.id.text_alarm_schedule)
            public TextView mScheduleView;

            @BindView(R.id.text_alarm_am_pm)
            public TextView mAmPmView;

            private final SectionClickListener mClickListener;

            public ViewHolder(View itemView, SectionClickListener listener) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The whole row is clickable, and a plain tap reports action -1.
                this.itemView.setOnClickListener(this);
                this.mClickListener = listener;
            }

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }

            public void onBind(Alarm alarm) {
                // Element 0 is the clock time and element 1 the period label.
                String[] timeAndPeriod = DateConverter.formatAsDisplayTimeAndPeriod(alarm.getTriggerAt());
                mTimeView.setText(timeAndPeriod[0]);
                mAmPmView.setText(timeAndPeriod[1]);

                // A nonzero coded day set means a repeating alarm, shown as its day list, and zero
                // means a one-off alarm, shown by its date.
                if (alarm.getTriggerDays().getCoded() != 0) {
                    mScheduleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_light));
                    mScheduleView.setText(alarm.getTriggerDays().toString(itemView.getContext(), true));

                } else {
                    String dateString = DateConverter.formatAsDisplayDate(alarm.getTriggerAt(), true);
                    // Only an exact "today" result gets the accent color, and any other date uses
                    // the normal color.
                    if (dateString.equals("today")) {
                        mScheduleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.accent_lightest));
                    } else {
                        mScheduleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_light));
                    }
                    mScheduleView.setText(dateString);
                }
            }
        }

        /**
         * action is the value the row holder passes, -1 for a plain tap.
         */
        public interface AlarmsSectionClickListener {
            void onItemClick(Alarm alarm, int action);
        }
    }

}
