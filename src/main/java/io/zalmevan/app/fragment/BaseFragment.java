/*
 * Gives subclasses shared plumbing. Network calls passed to addCall are kept in mCalls until
 * onDestroyView cancels and forgets them, so subclasses that override onDestroyView must call
 * super. Component lookup casts the host activity to HasComponent. The dialog helpers show
 * progress, network-error and permission-rationale dialogs, and a validator built by
 * createFormValidator pairs with showValidationErrors to display what it rejects. The theme
 * helpers recolour the host's toolbar and status bar.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;

import io.zalmevan.app.R;
import io.zalmevan.app.infrastructure.HasComponent;
import io.zalmevan.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;

/**
 * Base of the app's fragments: reaches the host's component, cancels its network calls when its
 * view goes, and shows the shared dialogs.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds only this fragment's calls; entries are removed only in onDestroyView, so finished
     * calls stay listed until then.
     */
    private final List<Call<?>> mCalls = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Their callbacks see a cancelled call and show no error.
        for (Call<?> call : mCalls) {
            call.cancel();
        }
        // Clearing lets the same fragment start fresh calls when its view is recreated.
        mCalls.clear();
    }

    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException if the host is not a HasComponent or its component is not of
        // the requested type.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

    protected void addCall(Call<?> call) {
        mCalls.add(call);
    }

    protected ProgressFragment showProgressDialog() {
        final ProgressFragment progressFragment = ProgressFragment.newInstance();
        // Shown with no tag; the caller keeps the returned fragment so it can dismiss it.
        progressFragment.show(getFragmentManager(), null);
        return progressFragment;
    }

    protected UploadProgressFragment showUploadProgressDialog() {
        final UploadProgressFragment progressFragment = UploadProgressFragment.newInstance();
        progressFragment.show(getFragmentManager(), null);
        return progressFragment;
    }

    protected void showNetworkErrorDialog() {
        // Callbacks can arrive after the fragment has detached and has no context; the error is
        // then dropped.
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.error_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Explains why a permission is asked; OK goes on with the request, cancel drops it.
     */
    protected void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it; the user must
        // pick OK or cancel, and the request gets proceed or cancel.
        new AlertDialog.Builder(getContext())
                .setMessage(messageResId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * A validator of this form's annotated TextInputLayouts; it stops at the first failing field.
     */
    protected Validator createFormValidator(Validator.ValidationListener listener) {
        Validator validator = new Validator(this);
        // IMMEDIATE mode needs an @Order on each validated field, as ForgotPasswordFragment gives.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(listener);
        // Rules annotated on a TextInputLayout field check the text of the EditText inside it, so
        // each such layout must hold an EditText.
        validator.registerAdapter(TextInputLayout.class, new ViewDataAdapter<TextInputLayout, String>() {
            @Override
            public String getData(TextInputLayout layout) {
                return layout.getEditText().getText().toString();
            }
        });
        return validator;
    }

    /**
     * Shows each error on its TextInputLayout, or as a toast for any other view.
     */
    protected void showValidationErrors(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            // The collated message joins the messages of every rule that view failed into one
            // string.
            String message = error.getCollatedErrorMessage(getContext());
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setError(message);
            } else {
                ToastUtils.show(getContext(), message);
            }
        }
    }

    protected void usePrimaryTheme() {
        useTheme(R.color.primary, R.color.primary_dark);
    }

    protected void usePrimary2Theme() {
        useTheme(R.color.primary2, R.color.primary2_dark);
    }

    /**
     * Colours the host's toolbar and status bar.
     */
    private void useTheme(@ColorRes int barColor, @ColorRes int statusBarColor) {
        Activity activity = getActivity();
        // Screens with main_toolbar are tried first, then the plain toolbar id; a host with
        // neither keeps its toolbar colour but still gets the status bar colour.
        View toolbar = activity.findViewById(R.id.main_toolbar);
        if (toolbar == null) {
            toolbar = activity.findViewById(R.id.toolbar);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, barColor));
        }
        // setStatusBarColor exists only from Lollipop on; older devices get the toolbar colour
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        }
    }
}
