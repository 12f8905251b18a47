/*
 * Shows a form for editing a user's first name, last name and bio, plus an avatar picture, and
 * saves the changes through the injected service. The user comes in as a Parceler-wrapped argument
 * from newInstance. onCreateView reads it, refreshUser fills the fields from it, and save
 * responses update it in place. The save menu item clears old errors and runs the Saripaar
 * validator; when validation succeeds, the text is sent first and then, if mPictureUriPath is set,
 * the picture. That path is shared state: showCamera sets it before the camera starts, or
 * onActivityResult sets it after a gallery pick, and the saved state bundle carries it across
 * recreation.
 */
package io.zalmevan.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.exception.ConversionException;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.AspectTransformation;
import io.zalmevan.app.util.KeyboardUtils;
import io.zalmevan.app.util.MediaFileType;
import io.zalmevan.app.util.MediaFileUtils;
import io.zalmevan.app.util.ToastUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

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

/**
 * Provides ui to edit the user's profile
 */
@RuntimePermissions
public class EditProfileFragment extends BaseFragment implements Validator.ValidationListener {

    // The integer request code originating from a photo shoot
    private static final int CODE_PHOTO = 200;
    // The integer request code originating from taking media from the gallery
    private static final int CODE_GALLERY = 201;
    /**
     * Bundle key for the Parceler-wrapped User; newInstance writes it and onCreateView reads it
     * back on every view creation.
     */
    private static final String ARGUMENT_USER = "ARGUMENT_USER";
    public static final String TAG = "TAG_PROFILE";
    /**
     * Saved-state key for mPictureUriPath, so a chosen or pending picture path survives the
     * fragment being recreated, for example while the camera activity is in front.
     */
    private static final String EXTRA_PICTURE = "io.zalmevan.EXTRA_PICTURE";
    /**
     * Avatar view; a click on it opens the context menu that initializeUIElements registers for
     * it.
     */
    @BindView(R.id.edit_picture) protected CircleImageView mPicture;
    // View placeholders for wrapping data validation
    @BindView(R.id.edit_first_name_layout)
    @Length(max = 20, sequence = 1)
    @Order(1)
    protected TextInputLayout mFirstNameLayout;
    @BindView(R.id.edit_last_name_layout)
    @Length(max = 20, sequence = 1)
    @Order(2)
    protected TextInputLayout mLastNameLayout;
    @BindView(R.id.edit_description_layout)
    @Length(max = 100, sequence = 1)
    @Order(3)
    protected TextInputLayout mDescriptionLayout;
    // Injections
    @Inject protected LooopService mLooopService;
    // Variables
    private Unbinder mUnbinder;
    /**
     * User being edited; it must be non-null after onCreateView, and save responses copy their
     * fields into it before it is handed to the auth manager.
     */
    private User mUser;
    /**
     * Host activity as its listener interface; set in onAttach and cleared in onDetach.
     */
    private EditProfileListener mEditProfileListener;
    /**
     * Absolute file path of a new picture; null or empty means no avatar upload on save.
     */
    private String mPictureUriPath;

    // Fragment listeners
    public interface EditProfileListener {
        /**
         * Called once a save finished and the auth manager accepted the updated user.
         */
        void onProfileEditSuccess();
    }
    /**
     * Built anew in every onCreateView, so it always points at the currently bound layouts.
     */
    private Validator mValidator;

    /**
     * The way to supply the required user: onCreateView throws IllegalArgumentException when the
     * wrapped user unwraps to null.
     */
    public static EditProfileFragment newInstance(User user) {
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_USER, Parcels.wrap(user));
        editProfileFragment.setArguments(args);
        return editProfileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting into the options menu makes onCreateOptionsMenu add the save item; the injection
        // that follows fills mLooopService before any view or save code can use it.
        setHasOptionsMenu(true);
        // Inject itself
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Views must be bound before validation setup, initializeUIElements and refreshUser touch
        // them; the Unbinder is released in onDestroyView.
        this.mUnbinder = ButterKnife.bind(this,view);

        // Prepare saved instance
        if (savedInstanceState != null) {
            // Restores a picture path chosen before recreation, so a later save still uploads it.
            mPictureUriPath = savedInstanceState.getString(EXTRA_PICTURE);
        }

        // Checking user
        User user = Parcels.unwrap(getArguments().getParcelable(ARGUMENT_USER));
        // A null user is rejected here so every later use of mUser can dereference it without
        // checks.
        if (user == null) {
            throw new IllegalArgumentException("EditProfileFragment should be initialized with a User.");
        } else {
            this.mUser = user;
        }

        // Set up validation
        this.mValidator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule, which is why each validated field
        // carries an @Order annotation.
        this.mValidator.setValidationMode(Validator.Mode.IMMEDIATE);
        this.mValidator.setValidationListener(this);
        // The @Length rules sit on TextInputLayout fields, so this adapter supplies their data as
        // the inner EditText's current text.
        this.mValidator.registerAdapter(TextInputLayout.class, new ViewDataAdapter<TextInputLayout, String>() {
            @Override
            public String getData(TextInputLayout textInputLayout) throws ConversionException {
                return textInputLayout.getEditText().getText().toString();
            }
        });

        // Basic UI initialization
        initializeUIElements();

        // Changing action bar title
        getActivity().setTitle(R.string.title_my_profile);

        // Refresh data
        refreshData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; a second unbind would throw.
        this.mUnbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only a non-empty path is stored; on restore a missing key leaves mPictureUriPath null,
        // meaning no picture to upload.
        if (!TextUtils.isEmpty(mPictureUriPath)) {
            bundle.putString(EXTRA_PICTURE, mPictureUriPath);
        }
    }

    // Called to create the menu items on the toolbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_edit_profile, menu);
        // Call through to the super method
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defines return value for upper action bar click
        boolean ret;
        // Checks which action item was clicked
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                KeyboardUtils.closeKeyboard(getActivity());
                // Resets the field errors
                this.mFirstNameLayout.setError(null);
                this.mLastNameLayout.setError(null);
                this.mDescriptionLayout.setError(null);
                // Starts validation
                this.mValidator.validate();
                // Consumes the click; the outcome arrives later through onValidationSucceeded or
                // onValidationFailed.
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        // Returns
        return ret;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only mPicture is registered for context menus, so this menu of camera and gallery items
        // always belongs to the avatar.
        getActivity().getMenuInflater().inflate(R.menu.menu_edit_picture, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret;
        // Check which item has been clicked
        switch (item.getItemId()) {
            case R.id.menu_action_photo:
                // Runs showCamera at once if both permissions are held; otherwise it shows a
                // rationale or requests them, and showCamera may run later from the permission
                // result.
                EditProfileFragmentPermissionsDispatcher.showCameraWithCheck(EditProfileFragment.this);
                ret = true;
                break;
            // No permission check is made on this path; the chosen image's content Uri comes back
            // to onActivityResult under CODE_GALLERY.
            case R.id.menu_action_gallery:
                // Create intent for picking a photo from the gallery
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Bring up gallery to select a photo
                startActivityForResult(intent, CODE_GALLERY);
                ret = true;
                break;
            default:
                ret = super.onContextItemSelected(item);
                break;
        }
        // Returns
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity, not the passed context, is checked, so attaching to an activity
        // without the interface fails at once.
        Activity activity = getActivity();
        if (activity instanceof EditProfileListener) {
            this.mEditProfileListener = (EditProfileListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implements EditProfileListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it has left.
        mEditProfileListener = null;
    }

    @OnClick(R.id.edit_picture)
    public void onActionClick() {
        // Opens the same menu a long press would, since mPicture was registered in
        // initializeUIElements.
        getActivity().openContextMenu(mPicture);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick does nothing, so any earlier picture path stays as it was. A cancelled
        // shot wrote no file, so the path that showCamera set is dropped.
        if (resultCode != Activity.RESULT_OK && requestCode == CODE_PHOTO) {
            mPictureUriPath = null;
        }
        if (resultCode == Activity.RESULT_OK) {
            // For a shot the path already names the file the camera was told to write via
            // EXTRA_OUTPUT.
            if (requestCode == CODE_PHOTO) {
                // The path was already set in showCamera
            } else if (requestCode == CODE_GALLERY) {
                // The content Uri is turned into a file path that may be null when the provider
                // has no row or DATA column; an empty result is only logged below.
                this.mPictureUriPath = getRealPathFromUri(getContext(), intent.getData());
            }
            // The local file is shown with the same placeholder and transformation that
            // refreshUser uses for the server avatar.
            if (!TextUtils.isEmpty(mPictureUriPath)) {
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_person_white, null);
                Picasso.with(getContext())
                        .load(new File(this.mPictureUriPath))
                        .placeholder(drawable)
                        .transform(new AspectTransformation(300, 300))
                        .into(mPicture);
            } else {
                Timber.d("Edit picture Uri is empty.");
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Values are read after validation, so they meet the @Length limits just checked.
        final String firstName = mFirstNameLayout.getEditText().getText().toString();
        final String lastName = mLastNameLayout.getEditText().getText().toString();
        final String description = mDescriptionLayout.getEditText().getText().toString();
        final DialogFragment progressDialog = showProgressDialog();
        // Two-step save: the text fields are updated first, then the avatar is uploaded only if a
        // new picture was chosen. The dialog must be dismissed on every path except a cancelled
        // call, which leaving the screen brings about.
        addCall(mLooopService.updateUser(mUser.getId(), firstName, lastName, description, new Callback<User>() {
            // The avatar request is started from inside this success callback, so a picture is
            // never uploaded when the text update fails.
            @Override public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    final User user = response.body();
                    // Only the text fields are copied from the response, so mUser keeps its own id
                    // and avatar.
                    mUser.setFirstName(user.getFirstName());
                    mUser.setLastName(user.getLastName());
                    mUser.setBio(user.getBio());
                    // Example: after a camera shot the path is set, so a second request uploads
                    // that file as an image; with no new picture the save ends in the else branch
                    // below.
                    if (!TextUtils.isEmpty(mPictureUriPath)) {
                        File picture = new File(mPictureUriPath);
                        addCall(mLooopService.updateAvatar(mUser.getId(), picture,
                                MediaFileType.Image.getMediaType(),
                                new Callback<User>() {
                                    @Override
                                    public void onResponse(Call<User> call, Response<User> response) {
                                        progressDialog.dismiss();
                                        if (response.isSuccessful()) {
                                            User updatedUser = response.body();
                                            // Only the avatar is taken from this response, since
                                            // the names and bio came from the first one.
                                            mUser.setAvatar(updatedUser.getAvatar());
                                            // The merged mUser goes to the auth manager, and the
                                            // host is told of success only when authenticate
                                            // returns true.
                                            if (LooopApplication.getAuthManager().authenticate(mUser)) {
                                                mEditProfileListener.onProfileEditSuccess();
                                            }
                                        } else {
                                            // Upload errors appear on the first name layout, the
                                            // same place as every other server error here.
                                            mFirstNameLayout.setError(getResources().getString(R.string.error_update_account));
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<User> call, Throwable t) {
                                        // Cancellation is only logged; any other failure replaces
                                        // the progress dialog with the network error dialog.
                                        if (call.isCanceled()) {
                                            Timber.d("Network request was cancelled.");
                                        } else {
                                            progressDialog.dismiss();
                                            showNetworkErrorDialog();
                                        }
                                    }
                                }));
                    } else {
                        progressDialog.dismiss();
                        // Without a new picture the text update alone completes the save, and a
                        // false authenticate result shows the update error.
                        if (LooopApplication.getAuthManager().authenticate(mUser)) {
                            mEditProfileListener.onProfileEditSuccess();
                        } else {
                            mFirstNameLayout.setError(getResources().getString(R.string.error_update_account));
                        }
                    }
                } else {
                    // A non-successful reply to the text update ends the save: nothing is uploaded
                    // and mUser keeps its old values.
                    progressDialog.dismiss();
                    Timber.e("Http response error. Code %d Body %s", response.code(),
                            response.errorBody().toString());
                    mFirstNameLayout.setError(getResources().getString(R.string.error_update_account));
                }
            }
            @Override public void onFailure(Call<User> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    progressDialog.dismiss();
                    showNetworkErrorDialog();
                }
            }
        }));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error goes to its TextInputLayout as inline text; an error on any other view is
        // shown as a toast instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setError(message);
            } else {
                ToastUtils.show(getContext(),message);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the camera request's result to showCamera or one of the denial
        // handlers.
        EditProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initializeUIElements() {
        // Registering lets both a long press and onActionClick open the picture menu.
        this.registerForContextMenu(mPicture);
    }

    private void refreshData() {
        // Refresh user
        refreshUser();
    }

    private void refreshUser() {
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_person_white, null);
        // Loads the current avatar URL with a person icon as placeholder, then fills the three
        // fields from mUser.
        Picasso.with(getContext())
                .load(this.mUser.getAvatar().getUrl())
                .placeholder(drawable)
                .transform(new AspectTransformation(300, 300))
                .into(mPicture);
        this.mFirstNameLayout.getEditText().setText(mUser.getFirstName());
        this.mLastNameLayout.getEditText().setText(mUser.getLastName());
        this.mDescriptionLayout.getEditText().setText(mUser.getBio());
    }

    // Opens the camera to take a new picture; needs camera and storage permissions
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showCamera() {
        Uri photoUri = MediaFileUtils.getMediaFileUri(MediaFileType.Image);
        // The path is stored before the camera starts because the camera writes to photoUri and
        // returns no path; onActivityResult uses it, or clears it if the shot is cancelled.
        mPictureUriPath = photoUri.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera to write the full-size image to this Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, CODE_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showRationaleForCamera(PermissionRequest request) {
        // The request lets the rationale dialog go on with proceed or stop with cancel.
        showRationaleDialog(R.string.permission_record_rationale, request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraDenied() {
        // Shown after a plain refusal; the user may be asked again next time.
        ToastUtils.show(getContext(), R.string.permission_record_denied);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onCameraNeverAskAgain() {
        // Shown when the system will no longer ask, so picking the camera again gives no dialog.
        ToastUtils.show(getContext(), R.string.permission_record_never_askagain);
    }

    /**
     * Resolves a media content Uri to its DATA file path. It reads the first row, and the cursor
     * is closed even when an exception occurs. Without a row or that column it gives null.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex returns -1 instead of throwing for a missing column, hence the check
            // before getString.
            return columnIndex < 0 ? null : cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
