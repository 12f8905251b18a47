/*
 * Shows a user's profile: the avatar and full name above a RecyclerView whose ProfileAdapter holds
 * a summary row with at most one action button, a header and a feed of videos. The User, an
 * editing flag and an action code arrive in the arguments from newInstance and are read in
 * onCreateView, which builds the adapter before refreshData fills it from LooopService. Follow and
 * invite clicks call the service at once, while unfollow and unfriend first open a
 * ConfirmDialogFragment whose yes answer comes back through onYesSelected. The record button opens
 * a context menu for picking a gallery video or recording one after a permission check, and
 * onActivityResult uploads the chosen file with a progress dialog. mVideoUri links a capture to
 * its result and is kept across recreation through the saved state.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.ProfileActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.api.ProgressRequestBody;
import io.zalmevan.app.model.Following;
import io.zalmevan.app.model.Invite;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.ui.HeaderSection;
import io.zalmevan.app.ui.recyclerview.ListSection;
import io.zalmevan.app.ui.recyclerview.Section;
import io.zalmevan.app.ui.recyclerview.SectionClickListener;
import io.zalmevan.app.ui.recyclerview.SectionedAdapter;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;
import io.zalmevan.app.util.AspectTransformation;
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
public class ProfileFragment extends BaseFragment
        implements ConfirmDialogFragment.ConfirmDialogListener {
    public static final String TAG = "TAG_PROFILE";

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String ARGUMENT_USER = "ARGUMENT_USER";
    private static final String ARGUMENT_ALLOW_EDITING = "ARGUMENT_ALLOW_EDITING";
    private static final String ARGUMENT_ACTION = "ARGUMENT_ACTION";

    /**
     * Request code for a camera capture; onActivityResult then uploads the file that showCamera
     * put in mVideoUri.
     */
    private static final int CODE_CAMERA = 200;
    /**
     * Request code for a gallery pick; its result carries a content URI that is resolved to a file
     * path.
     */
    private static final int CODE_GALLERY = 201;
    /**
     * Saved-state key for the path held in mVideoUri, written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String EXTRA_PICTURE = "io.zalmevan.EXTRA_PICTURE";
    /**
     * One manager is shared by every feed row through the adapter and is stopped in onStop; the
     * item-change callback does nothing.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
            new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {}
            });
    private ProfileAdapter mAdapter;
    private ProfileListener mProfileListener;
    /**
     * Id of the profile's user, taken in onCreateView and used to load that user's feed when not
     * in editing mode.
     */
    private int mUserId;
    /**
     * When true, the fragment shows the signed-in user's own feed, the my-profile title and the
     * options menu with the edit item.
     */
    private boolean mAllowEditing;
    /**
     * Action code handed to the summary row, which shows the matching button; it is -1 when the
     * argument is absent, and then no button is shown.
     */
    private int mAction;
    private Unbinder mUnbinder;
    /**
     * File of the video to upload. It is set by showCamera before the capture starts or by a
     * gallery result, and restored in onCreate after recreation.
     */
    private Uri mVideoUri;
    @BindView(R.id.button_record)
    protected ImageButton mRecordButton;
    @BindView(R.id.list_view)
    protected RecyclerView mListView;
    @BindView(R.id.profile_avatar)
    protected CircleImageView mPicture;
    @BindView(R.id.profile_title)
    protected TextView mFullname;

    /**
     * Filled by the component injection in onCreate, before onCreateView starts any request.
     */
    @Inject
    protected LooopService mLooopService;

    /**
     * The User is wrapped with Parcels so it can go into the argument Bundle; onCreateView unwraps
     * it.
     */
    public static ProfileFragment newInstance(User user, boolean allowEditing, int action) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ProfileFragment.ARGUMENT_USER, Parcels.wrap(user));
        args.putBoolean(ProfileFragment.ARGUMENT_ALLOW_EDITING, allowEditing);
        args.putInt(ProfileFragment.ARGUMENT_ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because its refreshData call uses the injected service.
        getComponent(LooopComponent.class).inject(this);
        // A capture that was open when the fragment was recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_PICTURE)) {
            mVideoUri = Uri.fromFile(new File(savedInstanceState.getString(EXTRA_PICTURE)));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any playing feed video is stopped whenever the fragment stops.
        mVideoPlayerManager.stopAnyPlayback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding comes first because initializeUIElements and refreshData use the bound views;
        // the returned Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        User user = Parcels.unwrap(getArguments().getParcelable(ARGUMENT_USER));
        // A fragment built without newInstance, or with a null user, fails here instead of later
        // in refreshSummary.
        if (user == null) {
            throw new IllegalArgumentException("ProfileFragment should be initialized with a User.");
        }
        mAllowEditing = getArguments().getBoolean(ARGUMENT_ALLOW_EDITING, false);
        mAction = getArguments().getInt(ARGUMENT_ACTION, -1);
        mUserId = user.getId();

        // Must come before refreshData, because refreshSummary and the feed callbacks call into
        // mAdapter.
        initializeUIElements();

        if (mAllowEditing) {
            // Editing mode is the own-profile view, and only this mode adds the options menu with
            // the edit action.
            getActivity().setTitle(R.string.title_my_profile);
            setHasOptionsMenu(true);
        } else {
            getActivity().setTitle(R.string.title_people);
        }

        refreshData(user);

        // The record button is shown only when a public signed-in user views their own profile;
        // otherwise it keeps the visibility set in the layout.
        User me = LooopApplication.getAuthManager().getUser();
        if (me != null && me.getIsPublic() && me.getId() == user.getId()) {
            mRecordButton.setVisibility(View.VISIBLE);
        }

        // Lets onRecordClick open the record menu through openContextMenu on the list.
        registerForContextMenu(mListView);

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
        usePrimaryTheme();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mVideoUri != null) {
            // Keeps the capture's target path so onCreate can rebuild mVideoUri if the fragment is
            // recreated while the camera is open.
            savedInstanceState.putString(EXTRA_PICTURE, mVideoUri.getPath());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for the edit item even when no ProfileListener is attached, so the click is
     * consumed and nothing happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_action_edit:
                if (mProfileListener != null) {
                    mProfileListener.onEditProfile();
                }
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity listener = getActivity();
        // The host activity becomes the listener only if it implements ProfileListener; otherwise
        // edit and completion events are dropped.
        if (listener instanceof ProfileListener) {
            mProfileListener = (ProfileListener)listener;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks finishing after detach do not reach the old activity.
        mProfileListener = null;
    }

    @OnClick(R.id.button_record)
    public void onRecordClick() {
        // The record menu is the list's context menu, and its items are handled in
        // onContextItemSelected.
        getActivity().openContextMenu(mListView);
    }

    /**
     * Called by the confirm dialog after the user accepts; action and objectId are the values
     * given to ConfirmDialogFragment.newInstance in initializeUIElements, with objectId being the
     * user id. Unfollow and unfriend send the same deleteFollowing request and differ only in
     * their failure toast; any other action code is ignored.
     */
    @Override
    public void onYesSelected(int action, int objectId) {
        if (action == ProfileActivity.ACTION_UNFOLLOW) {
            Call<Following> call = mLooopService.deleteFollowing(objectId, new Callback<Following>() {
                @Override
                public void onResponse(Call<Following> call, Response<Following> response) {
                    // On success the host activity is told through onActionComplete; a non-success
                    // HTTP response only shows a toast.
                    if (response.isSuccessful()) {
                        if (mProfileListener != null) {
                            mProfileListener.onActionComplete();
                        }
                    } else {
                        ToastUtils.show(getContext(), R.string.failure_unfollow);
                    }
                }

                @Override
                public void onFailure(Call<Following> call, Throwable t) {
                    // A cancelled call is only logged; any other failure shows the network error
                    // dialog.
                    if (call.isCanceled()) {
                        Timber.d("Network request was cancelled.");
                    } else {
                        showNetworkErrorDialog();
                    }
                }
            });
            addCall(call);
        } else if (action == ProfileActivity.ACTION_UNFRIEND) {
            Call<Following> call = mLooopService.deleteFollowing(objectId, new Callback<Following>() {
                @Override
                public void onResponse(Call<Following> call, Response<Following> response) {
                    if (response.isSuccessful()) {
                        if (mProfileListener != null) {
                            mProfileListener.onActionComplete();
                        }
                    } else {
                        ToastUtils.show(getContext(), R.string.failure_unfriend);
                    }
                }

                @Override
                public void onFailure(Call<Following> call, Throwable t) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the two request codes are handled; a cancelled capture or
        // pick leaves mVideoUri untouched and uploads nothing.
        if ((requestCode == CODE_CAMERA || requestCode == CODE_GALLERY) && resultCode == Activity.RESULT_OK) {
            // A gallery result replaces mVideoUri with the file path read from MediaStore, and if
            // that lookup gives null nothing is uploaded. A camera result keeps the URI set in
            // showCamera.
            if (requestCode == CODE_GALLERY) {
                mVideoUri = getRealPathFromUri(getContext(), data.getData());
            }

            if (mVideoUri != null) {
                // Works for both sources, because getPath gives the plain file path for the file
                // URI made in showCamera and for a path parsed from MediaStore.
                File file = new File(mVideoUri.getPath());

                // The dialog is closed on every response and on non-cancelled failures; an upload
                // cancelled by leaving the screen leaves it open.
                final UploadProgressFragment progressDialog = showUploadProgressDialog();
                Call<VideoRecord> call = mLooopService.uploadPublicVideo(file, new ProgressRequestBody.UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int percentage) {
                        // Percentages reported by the upload request body are passed straight to
                        // the dialog.
                        progressDialog.setProgress(percentage);
                    }
                }, new Callback<VideoRecord>() {
                    @Override
                    public void onResponse(Call<VideoRecord> call, Response<VideoRecord> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            ToastUtils.show(getContext(), R.string.success_accept_alarm);
                        } else {
                            ToastUtils.show(getContext(), R.string.failure_accept_alarm);
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoRecord> call, Throwable t) {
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
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions dispatcher turns the grant results into a call to showCamera,
        // onCameraDenied or onCameraNeverAskAgain.
        ProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list is registered for a context menu, so this menu is always the record menu
        // opened by onRecordClick.
        getActivity().getMenuInflater().inflate(R.menu.menu_edit_video, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_gallery: {
                // Lets the user pick any video; the result comes back under CODE_GALLERY with the
                // chosen item's content URI.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                photoPickerIntent.setType("video/*");
                startActivityForResult(photoPickerIntent, CODE_GALLERY);
                break;
            }
            case R.id.menu_action_photo:
                // Calls showCamera directly when both permissions are granted; otherwise it shows
                // the rationale or asks for them.
                ProfileFragmentPermissionsDispatcher.showCameraWithCheck(this);
                break;
            default:
                // Items outside the record menu get the default handling.
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showCamera() {
        // The target file is chosen before launch so the camera writes into it and
        // onActivityResult can find it in mVideoUri.
        mVideoUri = MediaFileUtils.getMediaFileUri(MediaFileType.Video);

        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
        // A value of 1 asks for high quality under MediaStore.EXTRA_VIDEO_QUALITY, where 0 means
        // low.
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // This extra is not a MediaStore constant; it asks the camera app to start with the front
        // camera.
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(cameraIntent, CODE_CAMERA);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showRationaleForCamera(PermissionRequest request) {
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

    private void initializeUIElements() {
        // The summary row shows the button for mAction, and its clicks arrive here with the shown
        // user and that same action. Follow and invite call the service straight away, while
        // unfollow and unfriend open a confirm dialog first, so their request is sent from
        // onYesSelected.
        mAdapter = new ProfileAdapter(mAction, mVideoPlayerManager, new SummarySection.SummarySectionListener() {
            @Override
            public void onActionClick(User user, int action) {
                if (action == ProfileActivity.ACTION_FOLLOW) {
                    // Follow is addressed by the user's id, and success is reported through
                    // onActionComplete.
                    Call<Following> call = mLooopService.createFollowing(user.getId(), new Callback<Following>() {
                        @Override
                        public void onResponse(Call<Following> call, Response<Following> response) {
                            if (response.isSuccessful()) {
                                if (mProfileListener != null) {
                                    mProfileListener.onActionComplete();
                                }
                            } else {
                                ToastUtils.show(getContext(), R.string.failure_follow);
                            }
                        }

                        @Override
                        public void onFailure(Call<Following> call, Throwable t) {
                            if (call.isCanceled()) {
                                Timber.d("Network request was cancelled.");
                            } else {
                                showNetworkErrorDialog();
                            }
                        }
                    });
                    addCall(call);
                } else if (action == ProfileActivity.ACTION_UNFOLLOW) {
                    // The user id travels with the dialog as its object id and comes back in
                    // onYesSelected.
                    ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(R.string.confirm_unfollow, action, user.getId());
                    fragment.setConfirmDialogListener(ProfileFragment.this);
                    fragment.show(getFragmentManager(), "TAG_CONFIRM");
                } else if (action == ProfileActivity.ACTION_INVITE) {
                    // Invites are addressed by the user's email, not by id.
                    Call<Invite> call = mLooopService.createInvite(user.getEmail(), new Callback<Invite>() {
                        @Override
                        public void onResponse(Call<Invite> call, Response<Invite> response) {
                            if (response.isSuccessful()) {
                                if (mProfileListener != null) {
                                    mProfileListener.onActionComplete();
                                }
                            } else {
                                ToastUtils.show(getContext(), R.string.failure_invite_sent);
                            }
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
                } else if (action == ProfileActivity.ACTION_UNFRIEND) {
                    ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(R.string.confirm_unfollow, action, user.getId());
                    fragment.setConfirmDialogListener(ProfileFragment.this);
                    fragment.show(getFragmentManager(), "TAG_CONFIRM");
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Reloads the summary at once and the feed asynchronously. Editing mode loads the signed-in
     * user's feed; otherwise the feed for mUserId is loaded, and mUserId stays the id taken from
     * the arguments.
     */
    public void refreshData(User user) {
        refreshSummary(user);
        if (mAllowEditing) {
            refreshVideoFeedForCurrentUser();
        } else {
            refreshVideoFeedForUser();
        }
    }

    /**
     * The header text and records are shown only for a non-empty list. An empty or null body or an
     * error response clears both header and list, while a transport failure keeps what is shown
     * and opens the error dialog.
     */
    private void refreshVideoFeedForUser() {
        Call<List<VideoRecord>> call = mLooopService.getVideoFeedForUser(mUserId, new Callback<List<VideoRecord>>() {
            @Override
            public void onResponse(Call<List<VideoRecord>> call, Response<List<VideoRecord>> response) {
                if (response.isSuccessful()) {
                    List<VideoRecord> videoRecords = response.body();
                    if (videoRecords != null && !videoRecords.isEmpty()) {
                        mAdapter.setVideoFeedHeader(getResources().getString(R.string.requests_recent_text));
                        mAdapter.setVideoFeedData(videoRecords);
                    } else {
                        mAdapter.setVideoFeedHeader(null);
                        mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                    }
                } else {
                    mAdapter.setVideoFeedHeader(null);
                    mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                }
            }

            @Override
            public void onFailure(Call<List<VideoRecord>> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    private void refreshVideoFeedForCurrentUser() {
        // Same handling as refreshVideoFeedForUser, but the request takes no user id.
        Call<List<VideoRecord>> call = mLooopService.getVideoFeed(new Callback<List<VideoRecord>>() {
            @Override
            public void onResponse(Call<List<VideoRecord>> call, Response<List<VideoRecord>> response) {
                if (response.isSuccessful()) {
                    List<VideoRecord> videoRecords = response.body();
                    if (videoRecords != null && !videoRecords.isEmpty()) {
                        mAdapter.setVideoFeedHeader(getResources().getString(R.string.requests_recent_text));
                        mAdapter.setVideoFeedData(videoRecords);
                    } else {
                        mAdapter.setVideoFeedHeader(null);
                        mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                    }
                } else {
                    mAdapter.setVideoFeedHeader(null);
                    mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                }
            }

            @Override
            public void onFailure(Call<List<VideoRecord>> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    private void refreshSummary(User user) {
        // Shown while the avatar loads; user.getAvatar() must not be null here.
        Drawable placeholder = VectorDrawableCompat.create(getResources(), R.drawable.ic_person_white, null);
        Picasso.with(getContext()).load(user.getAvatar().getUrl())
                .placeholder(placeholder)
                .transform(new AspectTransformation(300, 300))
                .into(mPicture);

        // The full display name goes in the fragment's title view, while the summary row shows the
        // user-name form.
        mFullname.setText(NameConverter.getDisplayFullName(user));
        // Also redraws the whole list, so the summary row rebinds with the new user.
        mAdapter.setUser(user);
    }

    /**
     * Reads the DATA column of the first row and parses it as a URI. Without a row or a value in
     * that column it gives null. The cursor is closed on every path.
     */
    public static Uri getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // The Images DATA constant is the shared MediaColumns DATA column, so the same query
            // reads a video row's file path.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A null cursor or an empty result gives null, which onActivityResult treats as
            // nothing to upload.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column (index -1) or a null value also gives null. A stored path such as
            // "/sdcard/DCIM/clip.mp4" becomes a URI whose getPath returns that same path.
            return columnIndex < 0 || cursor.isNull(columnIndex) ? null : Uri.parse(cursor.getString(columnIndex));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Implemented by the host activity: onEditProfile answers the edit menu item, and
     * onActionComplete follows each successful follow, unfollow, unfriend or invite request.
     */
    public interface ProfileListener {
        void onEditProfile();
        void onActionComplete();
    }

    /**
     * One row per VideoRecord; every holder gets the same player manager, so playback for all rows
     * goes through it.
     */
    public static class VideoFeedSection extends ListSection<VideoRecord, VideoFeedSection.ViewHolder> {
        private final VideoPlayerManager<MetaData> mVideoPlayerManager;

        public VideoFeedSection(SectionedAdapter adapter,
                                VideoPlayerManager<MetaData> videoPlayerManager) {
            super(adapter);
            mVideoPlayerManager = videoPlayerManager;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_list_row_activity,
                    parent, false);
            return new ViewHolder(view, mVideoPlayerManager);
        }

        @Override
        public void bindViewHolder(ViewHolder viewHolder, int position) {
            VideoRecord videoRecord = getItem(position);
            viewHolder.bind(videoRecord);
        }

        /**
         * A row shows the cover and overlay until its video is prepared, then hides them and shows
         * the player sized to fit; stopping or completion brings the cover back.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_date)
            protected TextView mActivityDate;
            @BindView(R.id.video_view)
            protected VideoPlayerView mVideoView;
            @BindView(R.id.video_cover)
            protected ImageView mVideoCover;
            @BindView(R.id.video_overlay)
            protected ImageView mVideoOverlay;

            private final VideoPlayerManager<MetaData> mVideoPlayerManager;

            public ViewHolder(View view,
                              VideoPlayerManager<MetaData> videoPlayerManager) {
                super(view);
                ButterKnife.bind(this, view);

                mVideoPlayerManager = videoPlayerManager;
                // Added once per holder in the constructor rather than in bind, so recycled rows
                // do not pile up listeners.
                mVideoView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {
                    @Override
                    public void onVideoPreparedMainThread() {
                        mVideoCover.setVisibility(View.INVISIBLE);
                        mVideoOverlay.setVisibility(View.INVISIBLE);
                        mVideoView.setVisibility(View.VISIBLE);

                        // The cover drawable's size stands for the video's size, and the cover
                        // view's own bounds stand for the space to fill.
                        int videoWidth = mVideoCover.getDrawable().getIntrinsicWidth();
                        int videoHeight = mVideoCover.getDrawable().getIntrinsicHeight();
                        int screenHeight = mVideoCover.getHeight();
                        int screenWidth = mVideoCover.getWidth();

                        // Fit the video inside the cover's bounds while keeping its aspect ratio
                        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
                        if (videoHeight != 0 && videoWidth != 0) {
                            // A video wider than the box fits the width; otherwise it fits the
                            // height. For example, a 640x480 drawable in a 1080x608 box gives
                            // 1.33, which is not above 1.78, so width = 608*640/480 = 810 and
                            // height = 608.
                            if ((float) videoWidth / videoHeight > (float) screenWidth / screenHeight) {
                                videoParams.width = screenWidth;
                                videoParams.height = screenWidth * videoHeight / videoWidth;
                            } else {
                                videoParams.width = screenHeight * videoWidth / videoHeight;
                                videoParams.height = screenHeight;
                            }
                        } else {
                            // A zero intrinsic dimension collapses the player to 0x0 instead of
                            // dividing by zero.
                            videoParams.width = 0;
                            videoParams.height = 0;
                        }
                        mVideoView.setLayoutParams(videoParams);
                    }

                    @Override
                    public void onVideoStoppedMainThread() {
                        mVideoCover.setVisibility(View.VISIBLE);
                        mVideoOverlay.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoCompletionMainThread() {
                        mVideoCover.setVisibility(View.VISIBLE);
                        mVideoOverlay.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onErrorMainThread(final int what, int extra) {
                        // An error resets the shared player, and the cover visibility is left as
                        // it was.
                        mVideoPlayerManager.resetMediaPlayer();
                    }
                });
            }

            public void bind(VideoRecord videoRecord) {
                // Produces relative text such as "5 minutes ago", measured against now with
                // seconds as the smallest unit.
                mActivityDate.setText(DateUtils.getRelativeTimeSpanString(videoRecord.getCreatedAt().getMillis(),
                        DateTime.now().getMillis(), DateUtils.SECOND_IN_MILLIS));

                if (!TextUtils.isEmpty(videoRecord.getThumbnailUrl())) {
                    Picasso.with(itemView.getContext()).load(videoRecord.getThumbnailUrl())
                            .placeholder(R.drawable.video_default_image)
                            .into(mVideoCover);
                }

                final String encodedVideoUrl = videoRecord.getEncodedVideoUrl();
                // Set on every bind so a recycled row plays the URL of the record it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No metadata is passed; the manager plays the URL in this row's player
                        // view.
                        mVideoPlayerManager.playNewVideo(null, mVideoView, encodedVideoUrl);
                    }
                });
            }
        }
    }

    /**
     * A single row for the profile user with one action button. A tap runs from the holder's
     * onActionClick through the SectionClickListener made in createViewHolder to
     * SummarySectionListener.onActionClick with mUser and mAction. The position and action the
     * holder reports are ignored, and the action always comes from the section.
     */
    public static class SummarySection extends Section<SummarySection.ViewHolder> {
        private final SummarySectionListener mListener;
        private final int mAction;
        /**
         * Null until ProfileAdapter.setUser runs; binding before then leaves the name and bio
         * texts unset.
         */
        private User mUser;

        public interface SummarySectionListener {
            void onActionClick(User user, int action);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private final SectionClickListener mClickListener;
            @BindView(R.id.text_full_name)
            protected TextView mUsername;
            @BindView(R.id.text_description)
            protected TextView mDescription;
            @BindView(R.id.button_profile_action_follow)
            protected Button mActionFollow;
            @BindView(R.id.button_profile_action_unfollow)
            protected Button mActionUnFollow;
            @BindView(R.id.button_profile_action_invite)
            protected Button mActionInvite;
            @BindView(R.id.button_profile_action_unfriend)
            protected Button mActionUnfriend;

            public ViewHolder(View view, SectionClickListener clickListener) {
                super(view);
                // Binds the six view fields and the button clicks; the click listener is stored
                // afterwards but is read only when a button is tapped.
                ButterKnife.bind(this, view);
                mClickListener = clickListener;
            }

            /**
             * For the four known actions exactly one button is visible; any other code, such as
             * the -1 default, hides all four.
             */
            public void bind(User user, int action) {
                if (user != null) {
                    mUsername.setText(NameConverter.getDisplayUserName(user));
                    mDescription.setText(user.getBio());
                }

                if (action == ProfileActivity.ACTION_FOLLOW) {
                    mActionFollow.setVisibility(View.VISIBLE);
                    mActionUnFollow.setVisibility(View.GONE);
                    mActionInvite.setVisibility(View.GONE);
                    mActionUnfriend.setVisibility(View.GONE);
                } else if (action == ProfileActivity.ACTION_UNFOLLOW) {
                    mActionFollow.setVisibility(View.GONE);
                    mActionUnFollow.setVisibility(View.VISIBLE);
                    mActionInvite.setVisibility(View.GONE);
                    mActionUnfriend.setVisibility(View.GONE);
                } else if (action == ProfileActivity.ACTION_INVITE) {
                    mActionFollow.setVisibility(View.GONE);
                    mActionUnFollow.setVisibility(View.GONE);
                    mActionInvite.setVisibility(View.VISIBLE);
                    mActionUnfriend.setVisibility(View.GONE);
                } else if (action == ProfileActivity.ACTION_UNFRIEND) {
                    mActionFollow.setVisibility(View.GONE);
                    mActionUnFollow.setVisibility(View.GONE);
                    mActionInvite.setVisibility(View.GONE);
                    mActionUnfriend.setVisibility(View.VISIBLE);
                } else {
                    mActionFollow.setVisibility(View.GONE);
                    mActionUnFollow.setVisibility(View.GONE);
                    mActionInvite.setVisibility(View.GONE);
                    mActionUnfriend.setVisibility(View.GONE);
                }
            }

            /**
             * One handler serves all four buttons; only the button matching the section's action
             * is visible, so which one was tapped is not needed.
             */
            @OnClick({
                    R.id.button_profile_action_follow,
                    R.id.button_profile_action_unfollow,
                    R.id.button_profile_action_invite,
                    R.id.button_profile_action_unfriend
            })
            public void onActionClick() {
                if (mClickListener != null) {
                    // Sends the adapter position and -1, and the listener from createViewHolder
                    // ignores both.
                    mClickListener.onItemClick(getAdapterPosition(), -1);
                }
            }
        }

        public SummarySection(SectionedAdapter adapter, int action, SummarySectionListener listener) {
            super(adapter);
            mAction = action;
            mListener = listener;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_list_row_summary,
                    parent, false);
            // A new listener per holder; it reads mUser and mAction at click time, so a user set
            // later is the one acted on.
            return new ViewHolder(view, new SectionClickListener() {
                @Override
                public void onItemClick(int position, int action) {
                    if (mListener != null) {
                        mListener.onActionClick(mUser, mAction);
                    }
                }
            });
        }

        @Override
        public void bindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bind(mUser, mAction);
        }

        @Override
        public int getItemCount() {
            // Always one row, even before a user is set.
            return 1;
        }

        public void setUser(User user) {
            // Does not refresh the list; ProfileAdapter.setUser calls notifyDataSetChanged after
            // this.
            this.mUser = user;
        }
    }

    /**
     * Adapter with three sections added in the order of the ViewType constants: summary row, feed
     * header, feed rows.
     */
    public static class ProfileAdapter extends SectionedEnumAdapter<ProfileAdapter.ViewType> {
        enum ViewType {
            SUMMARY_DATA,
            VIDEO_FEED_HEADER,
            VIDEO_FEED_DATA
        }

        public ProfileAdapter(int action, VideoPlayerManager<MetaData> videoPlayerManager, SummarySection.SummarySectionListener listener) {
            addSection(new SummarySection(this, action, listener));
            // The header starts without a title, and the feed callbacks set it.
            addSection(new HeaderSection(this, null));
            addSection(new VideoFeedSection(this, videoPlayerManager));
        }

        public void setUser(User user) {
            ((SummarySection)getSection(ViewType.SUMMARY_DATA)).setUser(user);
            // Only setUser notifies here; the two feed setters below do not call
            // notifyDataSetChanged themselves.
            notifyDataSetChanged();
        }

        public void setVideoFeedHeader(String title) {
            ((HeaderSection)getSection(ViewType.VIDEO_FEED_HEADER)).setTitle(title);
        }

        public void setVideoFeedData(List<VideoRecord> videoFeedData) {
            ((VideoFeedSection)getSection(ViewType.VIDEO_FEED_DATA)).setItems(videoFeedData);
        }
    }
}
