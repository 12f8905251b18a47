/*
 * Shows a user's pending and accepted friend alarm requests in one sectioned list, and lets them
 * decline a pending one or accept it by recording or picking a video. onResume and
 * swipe-to-refresh call refreshData, which fetches both lists and hands them to RequestsAdapter,
 * whose two sections sort and render them. An accept tap stores the alarm and opens a context
 * menu; the camera or gallery result comes back to onActivityResult, which uploads the video with
 * a progress dialog. mRecordingFriendAlarm and mVideoUri carry that flow across the other app's
 * activity and are saved and restored with the instance state.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.api.ProgressRequestBody;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.EmptyRecyclerView;
import io.zalmevan.app.ui.recyclerview.ListSection;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.AspectTransformation;
import io.zalmevan.app.util.DateConverter;
import io.zalmevan.app.util.MediaFileType;
import io.zalmevan.app.util.MediaFileUtils;
import io.zalmevan.app.util.NameConverter;
import io.zalmevan.app.util.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.parceler.Parcels;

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
public class RequestsFragment extends BaseFragment {

    // region Fields

    public static final String TAG = "TAG_REQUESTS";
    /**
     * Bundle keys for the alarm being accepted and the path of its video, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String EXTRA_ALARM = "io.zalmevan.EXTRA_ALARM";
    private static final String EXTRA_PICTURE = "io.zalmevan.EXTRA_PICTURE";
    /**
     * Request codes that tell onActivityResult whether the video came from the camera or the
     * gallery; both end in the same upload.
     */
    private static final int CODE_CAMERA = 200;
    private static final int CODE_GALLERY = 201;

    private RequestsAdapter mAdapter;
    /**
     * The pending alarm the user chose to accept. It is set on the accept tap and cleared once a
     * successful capture or pick returns; while it is null, onActivityResult ignores results.
     */
    private FriendAlarm mRecordingFriendAlarm;
    /**
     * File URI of the video to upload: set before the camera starts so the camera knows where to
     * write, or resolved from the gallery result.
     */
    private Uri mVideoUri;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.list_view_refresh) protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view_empty) protected View mEmptyView;
    @BindView(R.id.list_view) protected EmptyRecyclerView mListView;

    @Inject protected LooopService mLooopService;
    @Inject protected AppPreferences mPreferences;

    // endregion

    // region Factory

    public static RequestsFragment newInstance() {
        return new RequestsFragment();
    }

    // endregion

    // region BaseFragment Overrides

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects mLooopService and mPreferences before onResume and the list callbacks first use
        // them.
        getComponent(LooopComponent.class).inject(this);
        // A capture or pick that was open when the fragment was recreated still finds its request
        // and file.
        if (savedInstanceState != null) {
            // Restores the alarm saved in onSaveInstanceState, which the accept flow still needs
            // when the camera or gallery result arrives.
            mRecordingFriendAlarm = Parcels.unwrap(savedInstanceState.getParcelable(EXTRA_ALARM));
            if (savedInstanceState.containsKey(EXTRA_PICTURE)) {
                // Only the path string is stored, so the file URI is rebuilt from it.
                mVideoUri = Uri.fromFile(new File(savedInstanceState.getString(EXTRA_PICTURE)));
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        // The menu offers the two video sources for an accept; its items are handled in
        // onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.menu_edit_video, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requests_list, container, false);
        // Binding has to come before initializeUIElements, which uses the bound list, refresh
        // layout and empty view.
        mUnbinder = ButterKnife.bind(this, view);
        initializeUIElements();
        registerForContextMenu(mListView);
        getActivity().setTitle(R.string.title_requests);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the view is destroyed; the fragment may stay alive and
        // later get a new view, which binds again.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        usePrimary2Theme();
        // Reloads both lists every time the screen comes back, including on return from the camera
        // or gallery.
        refreshData();
        // Zeroes the stored request count right away; when the pending list's response arrives
        // later, it sets the count to that list's size.
        mPreferences.resetFriendAlarmRequestCount();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful camera or gallery result while an accept is under way. A
        // cancelled capture or pick changes nothing, so mRecordingFriendAlarm stays set and the
        // user can choose again.
        if ((requestCode == CODE_CAMERA || requestCode == CODE_GALLERY) &&
                resultCode == Activity.RESULT_OK && mRecordingFriendAlarm != null) {
            if (requestCode == CODE_GALLERY) {
                // A gallery result brings a content URI, which is turned into a file URI from its
                // path column, or null if no path can be found. A camera result keeps the
                // mVideoUri set in showCamera.
                mVideoUri = getRealPathFromUri(getContext(), data.getData());
            }

            // The id is copied and the field cleared before the upload, so a later result without
            // a new accept tap is ignored.
            final int friendAlarmId = this.mRecordingFriendAlarm.getId();
            this.mRecordingFriendAlarm = null;

            // With no video URI the accept ends quietly: the alarm is already cleared and nothing
            // is sent or shown.
            if (mVideoUri != null) {

                // Upload the video to accept the alarm.
                File file = new File(mVideoUri.getPath());
                // The dialog shows the upload percentage through the progress callback and is
                // closed on any response or on a failure that was not a cancel.
                final UploadProgressFragment progressDialog = showUploadProgressDialog();
                // acceptFriendAlarm takes the alarm id, the video file, a progress callback and
                // the result callback, and returns the Call so it can be passed to addCall.
                Call<FriendAlarm> call = mLooopService.acceptFriendAlarm(
                        friendAlarmId,
                        file,
                        new ProgressRequestBody.UploadCallbacks() {
                            @Override
                            public void onProgressUpdate(int percentage) {
                                progressDialog.setProgress(percentage);
                            }
                        },
                        new Callback<FriendAlarm>() {
                            @Override
                            public void onResponse(
                                    Call<FriendAlarm> call,
                                    Response<FriendAlarm> response) {
                                progressDialog.dismiss();
                                // A successful upload reloads both lists so the screen shows the
                                // server's new state; an HTTP error only shows a toast.
                                if (response.isSuccessful()) {
                                    ToastUtils.show(
                                            getContext(),
                                            R.string.success_accept_alarm);
                                    refreshData();
                                } else {
                                    ToastUtils.show(
                                            getContext(),
                                            R.string.failure_accept_alarm);
                                }
                            }

                            @Override
                            public void onFailure(Call<FriendAlarm> call, Throwable t) {
                                // A cancelled upload is only logged and leaves the dialog as it
                                // is; any other failure closes the dialog and shows the network
                                // error dialog.
                                if (call.isCanceled()) {
                                    Timber.d("Network request was cancelled.");
                                } else {
                                    progressDialog.dismiss();
                                    showNetworkErrorDialog();
                                }
                            }
                        });
                // Leaving the screen cancels the upload, as it does the lists' calls.
                addCall(call);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The alarm is wrapped even when it is null; the video path is written only when set,
        // which is why onCreate checks for its key.
        savedInstanceState.putParcelable(EXTRA_ALARM, Parcels.wrap(mRecordingFriendAlarm));
        if (mVideoUri != null) {
            savedInstanceState.putString(EXTRA_PICTURE, mVideoUri.getPath());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    // endregion

    // region Other Methods

    private void initializeUIElements() {
        registerForContextMenu(mListView);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
        // Swipe-to-refresh reloads both lists; whichever list response comes back first stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The pending section calls this with the tapped row's alarm and the holder's action code;
        // codes other than the two handled here are ignored.
        mAdapter = new RequestsAdapter(new RequestsPendingSection.RequestsPendingSectionClickListener() {
            @Override
            public void onItemClick(FriendAlarm friendAlarm, int action) {
                // 0: accept, 1: decline
                if (action == 0) {
                    // Accept does not call the server yet: it records the alarm and opens the
                    // list's context menu, and the upload happens only after a video source
                    // returns a result.
                    mRecordingFriendAlarm = friendAlarm;
                    getActivity().openContextMenu(mListView);
                } else if (action == 1) {
                    // Decline is a single call that needs no video; on success both lists reload,
                    // on an HTTP error only a toast appears.
                    Call<FriendAlarm> call = mLooopService.declineFriendAlarm(
                            friendAlarm.getId(),
                            new Callback<FriendAlarm>() {
                                @Override
                                public void onResponse(
                                        Call<FriendAlarm> call,
                                        Response<FriendAlarm> response) {
                                    if (response.isSuccessful()) {
                                        ToastUtils.show(
                                                getContext(),
                                                R.string.success_decline_alarm);
                                        refreshData();
                                    } else {
                                        ToastUtils.show(
                                                getContext(),
                                                R.string.failure_decline_alarm);
                                    }
                                }

                                @Override
                                public void onFailure(Call<FriendAlarm> call, Throwable t) {
                                    // A cancelled decline is only logged; other failures show the
                                    // network error dialog.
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
        });
        mListView.addItemDecoration(new DividerDecoration(getContext()));
        // The empty view is handed to the list before the adapter is attached.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items this menu does not own go to the superclass, and its answer is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_photo:
                // Goes through the permissions dispatcher, which calls showCamera once camera and
                // storage access are granted, and otherwise reaches the rationale, denied or
                // never-ask-again handler below.
                RequestsFragmentPermissionsDispatcher.showCameraWithCheck(this);
                break;
            case R.id.menu_action_gallery:
                Intent pickVideo = new Intent(Intent.ACTION_PICK, null);
                pickVideo.setType("video/*");
                startActivityForResult(pickVideo, CODE_GALLERY);
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can finish a camera request it started, calling
        // showCamera or one of the refusal handlers.
        RequestsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showCamera() {
        // mVideoUri is set before the camera app starts because the camera writes the video there
        // and onActivityResult uploads that same file afterwards, even if the fragment was
        // recreated in between.
        mVideoUri = MediaFileUtils.getMediaFileUri(MediaFileType.Video);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
        // Quality 1 asks MediaStore capture for high quality; the next extra asks for the front
        // camera.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(intent, CODE_CAMERA);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showRationaleForCamera(PermissionRequest request) {
        // The PermissionRequest passed on offers proceed and cancel for whatever the user decides
        // in the dialog.
        showRationaleDialog(R.string.permission_record_rationale, request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraDenied() {
        ToastUtils.show(getContext(), R.string.permission_record_denied);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraNeverAskAgain() {
        ToastUtils.show(getContext(), R.string.permission_record_never_askagain);
    }

    private void refreshData() {
        // Both requests go out together and are answered independently; neither waits for the
        // other, and each fills its own section.
        refreshRequestsPending();
        refreshRequestsAccepted();
    }

    private void refreshRequestsPending() {
        // The false flag fetches the list that goes into the pending section;
        // refreshRequestsAccepted passes true for the accepted section.
        Call<List<FriendAlarm>> call = mLooopService.getFriendAlarms(
                false,
                new Callback<List<FriendAlarm>>() {
                    @Override
                    public void onResponse(
                            Call<List<FriendAlarm>> call,
                            Response<List<FriendAlarm>> response) {
                        // The spinner stops on any response, including HTTP errors, which are only
                        // logged, not shown to the user.
                        mRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            List<FriendAlarm> friendAlarms = response.body();
                            mAdapter.setRequestsPending(friendAlarms);
                            // Only the pending list sets the stored request count; for example,
                            // three pending alarms store 3.
                            mPreferences.setFriendAlarmRequestCount(friendAlarms.size());
                        } else {
                            Timber.e("Http response error. Code %d Body %s",
                                    response.code(), response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FriendAlarm>> call, Throwable t) {
                        // A cancelled call is only logged and leaves the spinner as it is; any
                        // other failure stops it and shows the network error dialog.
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

    private void refreshRequestsAccepted() {
        Call<List<FriendAlarm>> call = mLooopService.getFriendAlarms(
                true,
                new Callback<List<FriendAlarm>>() {
                    @Override
                    public void onResponse(
                            Call<List<FriendAlarm>> call,
                            Response<List<FriendAlarm>> response) {
                        mRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            List<FriendAlarm> friendAlarms = response.body();
                            mAdapter.setRequestsAccepted(friendAlarms);
                        } else {
                            Timber.e("Http response error. Code %d Body %s",
                                    response.code(), response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FriendAlarm>> call, Throwable t) {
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

    // endregion

    // region Utility Methods

    public static Uri getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the MediaStore DATA column for the first row, or gives null without a row or a
        // value in that column. The cursor is closed in finally.
        Cursor cursor = null;
        try {
            // The DATA column named here is the shared media file path column that video rows also
            // carry, so it serves for the picked video.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return columnIndex < 0 || cursor.isNull(columnIndex) ? null : Uri.parse(cursor.getString(columnIndex));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // endregion

    // region Internal Classes

    public static class RequestsAdapter
            extends SectionedEnumAdapter<RequestsAdapter.ViewType> {

        /**
         * Keys for the two sections; setRequestsPending and setRequestsAccepted look their section
         * up by these.
         */
        enum ViewType {
            PENDING_DATA,
            ACCEPTED_DATA
        }

        // region Constructors

        public RequestsAdapter(RequestsPendingSection.RequestsPendingSectionClickListener requestsPendingSectionClickListener) {
            // Only the pending section gets the fragment's click listener; the accepted section
            // has no click handling.
            addSection(new RequestsPendingSection(this, requestsPendingSectionClickListener));
            addSection(new RequestsAcceptedSection(this));
        }

        // endregion

        // region Public Methods

        public void setRequestsPending(List<FriendAlarm> friendAlarm) {
            // The cast expects PENDING_DATA to find the RequestsPendingSection added in the
            // constructor; any other section type would throw ClassCastException.
            RequestsPendingSection section = (RequestsPendingSection)getSection(ViewType.PENDING_DATA);
            section.setItems(friendAlarm);
        }

        public void setRequestsAccepted(List<FriendAlarm> friendAlarm) {
            // Same lookup for the accepted section, whose cast likewise depends on ACCEPTED_DATA
            // finding a RequestsAcceptedSection.
            RequestsAcceptedSection section = (RequestsAcceptedSection)getSection(ViewType.ACCEPTED_DATA);
            section.setItems(friendAlarm);
        }

        // endregion
    }

    public static class RequestsPendingSection
            extends ListSection<FriendAlarm, RequestsPendingSection.ViewHolder> {

        /**
         * Receives the tapped row's alarm and the action code chosen by the holder's click
         * handlers.
         */
        public interface RequestsPendingSectionClickListener {
            void onItemClick(FriendAlarm friendAlarm, int action);
        }

        /**
         * Reports clicks to the section as an adapter position plus an action code, and fills a
         * row from one FriendAlarm.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // region Fields
            private final SectionClickListener mClickListener;

            @BindView(R.id.image_row_picture) protected CircleImageView mImage;
            @BindView(R.id.text_row_title) protected TextView mTitle;
            @BindView(R.id.text_row_status) protected TextView mStatus;
            @BindView(R.id.text_row_description) protected TextView mDescription;

            // endregion

            // region Constructors

            public ViewHolder(View view, SectionClickListener clickListener) {
                super(view);
                ButterKnife.bind(this, view);
                // The listener may be null; each click handler checks before using it.
                mClickListener = clickListener;
            }

            // endregion

            // region View.OnClickListener Overrides

            @Override
            public void onClick(final View view) {
                if (mClickListener != null) {
                    // Reports -1, which the fragment's listener does not act on, so a whole-row
                    // click changes nothing there.
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }

            // endregion

            // region Click Handlers

            @OnClick(R.id.button_row_action_1)
            public void onActionAcceptClick() {
                if (mClickListener != null) {
                    // The accept button reports 0 and the decline button below reports 1, the two
                    // codes the fragment handles.
                    mClickListener.onItemClick(getAdapterPosition(), 0);
                }
            }

            @OnClick(R.id.button_row_action_2)
            public void onActionDeclineClick() {
                if (mClickListener != null) {
                    mClickListener.onItemClick(getAdapterPosition(), 1);
                }
            }

            // endregion

            // region Public Methods

            public void onBind(FriendAlarm friendAlarm) {
                // The placeholder is shown while Picasso loads the user's avatar into the round
                // image view.
                Drawable placeholder = VectorDrawableCompat.create(
                        itemView.getResources(),
                        R.drawable.ic_person_white,
                        null);
                Picasso.with(itemView.getContext())
                        .load(friendAlarm.getUser().getAvatar().getUrl())
                        .placeholder(placeholder)
                        .transform(new AspectTransformation(300, 300))
                        .into(mImage);
                mTitle.setText(NameConverter.getDisplayName(friendAlarm.getUser()));
                // Phrase describing the trigger time measured from now, which can lie in the past
                // or the future.
                CharSequence lastTime = DateUtils.getRelativeTimeSpanString(
                        friendAlarm.getTriggerAt().getMillis(),
                        DateTime.now().getMillis(),
                        DateUtils.FORMAT_ABBREV_RELATIVE);
                // Rewrites future phrases: "In 5 minutes" starts with "in", loses its first three
                // characters and becomes "5 minutes from now"; past phrases pass unchanged. The
                // cut assumes "in" followed by one space.
                if (lastTime.toString().toLowerCase().startsWith("in")) {
                    lastTime = lastTime.toString()
                            .substring(3, lastTime.length())
                            .concat(" from now");
                }
                // R.string.alarm_detail is filled with the relative phrase first and the formatted
                // clock time second.
                String message = String.format(
                        itemView.getResources().getString(R.string.alarm_detail),
                        lastTime,
                        DateConverter.formatAsDisplayTime(friendAlarm.getTriggerAt()));
                mStatus.setText(message);

                // Show the alarm description if available.
                String description = friendAlarm.getDescription();
                // Both branches set the visibility because a recycled row may still show the
                // previous alarm's description.
                if (!TextUtils.isEmpty(description)) {
                    mDescription.setVisibility(View.VISIBLE);
                    mDescription.setText(description);
                } else {
                    mDescription.setVisibility(View.GONE);
                }
            }

            // endregion
        }

        /**
         * Click listener from the adapter; it may be null, and the holder's listener checks before
         * forwarding.
         */
        private final RequestsPendingSectionClickListener mClickListener;

        // region Constructors

        public RequestsPendingSection(
                SectionedAdapter sectionedAdapter,
                RequestsPendingSectionClickListener requestsSectionClickListener) {
            super(sectionedAdapter);
            this.mClickListener = requestsSectionClickListener;
        }

        // endregion

        // region ListSection Overrides

        @Override
        public void setItems(List<FriendAlarm> items) {
            // Sorts the caller's list in place by FriendAlarm's natural ordering before the
            // section stores it; a null list throws here.
            Collections.sort(items);
            super.setItems(items);
        }

        @Override
        public ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.fragment_requests_list_row,
                    viewGroup,
                    false);
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(final int position, final int action) {
                    if (mClickListener != null) {
                        // The holder reports a position in the whole adapter;
                        // positionToSectionedPosition turns it into the section's own index, which
                        // getItem takes, as in bindViewHolder.
                        int sectionPosition = positionToSectionedPosition(position);
                        FriendAlarm friendAlarm = getItem(sectionPosition);
                        mClickListener.onItemClick(friendAlarm, action);
                    }
                }
            });
        }

        @Override
        public void bindViewHolder(final ViewHolder viewHolder, final int position) {
            // position is the section's own index here, so it goes straight to getItem.
            FriendAlarm friendAlarm = getItem(position);
            viewHolder.onBind(friendAlarm);
        }

        // endregion
    }

    public static class RequestsAcceptedSection
            extends ListSection<FriendAlarm, RequestsAcceptedSection.ViewHolder> {

        /**
         * Fills a row from one FriendAlarm in the same way as the pending holder, but takes no
         * click listener.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            // region Fields

            @BindView(R.id.image_row_picture) protected CircleImageView mImage;
            @BindView(R.id.text_row_title) protected TextView mTitle;
            @BindView(R.id.text_row_status) protected TextView mStatus;
            @BindView(R.id.text_row_description) protected TextView mDescription;

            // endregion

            // region Constructors

            public ViewHolder(final View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            // endregion

            // region Public Methods

            public void onBind(FriendAlarm friendAlarm) {
                Drawable placeholder = VectorDrawableCompat.create(
                        itemView.getResources(),
                        R.drawable.ic_person_white,
                        null);
                Picasso.with(itemView.getContext())
                        .load(friendAlarm.getUser().getAvatar().getUrl())
                        .placeholder(placeholder)
                        .transform(new AspectTransformation(300, 300))
                        .into(mImage);
                mTitle.setText(NameConverter.getDisplayName(friendAlarm.getUser()));
                CharSequence lastTime = DateUtils.getRelativeTimeSpanString(
                        friendAlarm.getTriggerAt().getMillis(),
                        DateTime.now().getMillis(),
                        DateUtils.FORMAT_ABBREV_RELATIVE);
                // Same rewrite as the pending rows: a phrase starting with "in" loses three
                // characters and gains " from now".
                if (lastTime.toString().toLowerCase().startsWith("in")) {
                    lastTime = lastTime.toString()
                            .substring(3, lastTime.length())
                            .concat(" from now");
                }
                String message = String.format(
                        itemView.getResources().getString(R.string.alarm_detail),
                        lastTime,
                        DateConverter.formatAsDisplayTime(friendAlarm.getTriggerAt()));
                mStatus.setText(message);

                // Show the alarm description if available.
                String description = friendAlarm.getDescription();
                // Visibility is set in both branches so a recycled row drops the previous alarm's
                // description.
                if (!TextUtils.isEmpty(description)) {
                    mDescription.setVisibility(View.VISIBLE);
                    mDescription.setText(description);
                } else {
                    mDescription.setVisibility(View.GONE);
                }
            }

            // endregion
        }

        // region Constructors

        public RequestsAcceptedSection(SectionedAdapter sectionedAdapter) {
            super(sectionedAdapter);
        }

        // endregion

        // region ListSection Overrides

        @Override
        public void setItems(List<FriendAlarm> items) {
            // Sorted in place by FriendAlarm's natural order before storing, as the pending
            // section does.
            Collections.sort(items);
            super.setItems(items);
        }

        @Override
        public ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
            Context context = viewGroup.getContext();
            // Inflates its own row layout, separate from the pending section's.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.fragment_requests_accepted_row,
                    viewGroup,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void bindViewHolder(final ViewHolder viewHolder, final int position) {
            // position is already the section's own index, so getItem takes it directly.
            FriendAlarm friendAlarm = getItem(position);
            viewHolder.onBind(friendAlarm);
        }

        // endregion
    }

    // endregion
}
