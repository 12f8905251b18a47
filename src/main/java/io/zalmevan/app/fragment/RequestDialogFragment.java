/*
 * Shows a dialog, which the back button and outside touches can't close, to accept the friend
 * alarm whose id comes from the fragment arguments. Skip closes it at once, and set-alarm passes
 * through the generated permissions dispatcher to showCamera. showCamera starts a front-camera
 * video capture into a new file. onActivityResult uploads that file through
 * mLooopService.acceptFriendAlarm and closes the dialog when the call ends. mVideoUri carries the
 * output file from showCamera to onActivityResult and is saved and restored across recreation. If
 * camera or storage access is refused, the dialog closes.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.api.ProgressRequestBody;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.util.MediaFileType;
import io.zalmevan.app.util.MediaFileUtils;

import java.io.File;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class RequestDialogFragment extends BaseDialogFragment {
    /**
     * Only a result with this request code triggers an upload, so results from other activities
     * started by the fragment are ignored.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Key used both in the fragment arguments and in the saved state.
     */
    private static final String EXTRA_FRIEND_ALARM_ID = "io.zalmevan.EXTRA_FRIEND_ALARM_ID";
    /**
     * Saved-state key under which the path of the video output file is stored.
     */
    private static final String EXTRA_PICTURE = "io.zalmevan.EXTRA_PICTURE";

    private Unbinder mUnbinder;
    private int mFriendAlarmId;
    /**
     * File URI handed to the camera app as its output; it stays null until showCamera runs or a
     * saved path is restored.
     */
    private Uri mVideoUri;

    @Inject
    protected LooopService mLooopService;

    /**
     * The id is put in the arguments, which outlive recreation, and onCreateView reads it back
     * from there.
     */
    public static RequestDialogFragment newInstance(int friendAlarmId) {
        RequestDialogFragment fragment = new RequestDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_FRIEND_ALARM_ID, friendAlarmId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any click or result handler can use mLooopService.
        getComponent(LooopComponent.class).inject(this);
        // A recording that was under way when the dialog was recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_PICTURE)) {
            mVideoUri = Uri.fromFile(new File(savedInstanceState.getString(EXTRA_PICTURE)));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_request_dialog, viewGroup, false);
        mUnbinder = ButterKnife.bind(this, view);
        // With cancel disabled, only skip, a permission refusal or the end of the upload closes
        // the dialog.
        setCancelable(false);

        // The default of -1 marks a missing argument; 0 and positive ids pass the check.
        mFriendAlarmId = getArguments().getInt(EXTRA_FRIEND_ALARM_ID, -1);
        if (mFriendAlarmId < 0) {
            throw new IllegalArgumentException("RequestDialogFragment should be initialized with a FriendAlarmId.");
        }
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is removed here, before the fragment sets the dialog's content view, because
        // window features can't be requested after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the button listeners bound in onCreateView; unbinding a second time throws.
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mVideoUri is set in showCamera and restored in onCreate, so a result that arrives after
        // recreation is uploaded too.
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && mVideoUri != null) {
            // getPath turns the file URI back into the path of the recorded video.
            final File file = new File(mVideoUri.getPath());
            // Progress is ignored, and the dialog closes on both success and failure, with no
            // retry. A dialog already gone or saved with its screen is left to it.
            mLooopService.acceptFriendAlarm(mFriendAlarmId, file, new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                }
            }, new Callback<FriendAlarm>() {
                @Override
                public void onResponse(Call<FriendAlarm> call, Response<FriendAlarm> response) {
                    // The callback can arrive after the fragment has been removed, so it dismisses
                    // only while the fragment is still added.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onFailure(Call<FriendAlarm> call, Throwable t) {
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The picture path is saved, and onCreate reads it back.
        savedInstanceState.putInt(EXTRA_FRIEND_ALARM_ID, mFriendAlarmId);
        if (mVideoUri != null) {
            savedInstanceState.putString(EXTRA_PICTURE, mVideoUri.getPath());

        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @OnClick(R.id.button_set_alarm)
    public void onClickSetAlarm() {
        // The dispatcher calls showCamera right away when both permissions are held; otherwise it
        // asks for them first.
        RequestDialogFragmentPermissionsDispatcher.showCameraWithCheck(this);
    }

    @OnClick(R.id.button_skip)
    public void onClickSkip() {
        // Closes without contacting the service.
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on, so a grant given at the prompt continues into showCamera.
        RequestDialogFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showCamera() {
        // A new output file is made on each attempt and replaces any earlier URI.
        mVideoUri = MediaFileUtils.getMediaFileUri(MediaFileType.Video);

        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // set the output file for the video
        i.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
        // set the video image quality to high
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // Add feature to get video by front camera
        String cameraFacingKey = "android.intent.extras.CAMERA_FACING";
        i.putExtra(cameraFacingKey, Camera.CameraInfo.CAMERA_FACING_FRONT);

        // start the Video Capture Intent
        startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraDenied() {
        // Refusing access ends the flow, the same as skipping.
        dismiss();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraNeverAskAgain() {
        // A permanent refusal also just closes the dialog.
        dismiss();
    }
}
