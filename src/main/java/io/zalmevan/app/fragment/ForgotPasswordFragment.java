/*
 * Runs a one-field form. The email, prefilled from the ARGUMENT_EMAIL argument, is checked by a
 * Saripaar validator when the button is tapped, and only a valid address is sent to passwordReset.
 * Success goes to the host through ForgotPasswordListener. A server refusal shows as an error
 * under the email field, and a network failure shows the shared error dialog. The host must
 * implement that listener, and the request is registered with addCall so that leaving the view
 * cancels it.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.util.KeyboardUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Asks the server to mail a password reset to the given email.
 */
public class ForgotPasswordFragment extends BaseFragment implements Validator.ValidationListener {

    public interface ForgotPasswordListener {
        void onForgotPasswordSuccess();
    }

    public static final String TAG = "TAG_FORGOTPASSWORD";

    private static final String ARGUMENT_EMAIL = "ARGUMENT_EMAIL";

    @Inject
    protected LooopService mLooopService;

    /**
     * The email rule sits on the layout, not on the EditText, because the validator's adapter
     * reads text through TextInputLayout; errors then show on the layout.
     */
    @Email(sequence = 1)
    @Order(1)
    @BindView(R.id.edit_email_layout)
    protected TextInputLayout mEmailLayout;

    @BindView(R.id.edit_email)
    protected TextInputEditText mEmail;

    private Unbinder mUnbinder;

    private ForgotPasswordListener mForgotPasswordListener;

    private Validator mValidator;

    public static ForgotPasswordFragment newInstance(String prefilledEmail) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        // A null email is stored as it is; setText(null) then leaves the field empty.
        args.putString(ARGUMENT_EMAIL, prefilledEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mValidator = createFormValidator(this);
        // getArguments() must be set, so the fragment has to come from newInstance.
        mEmail.setText(getArguments().getString(ARGUMENT_EMAIL));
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
        // Fails at once if the host cannot receive the success callback.
        if (!(activity instanceof ForgotPasswordListener)) {
            throw new IllegalArgumentException("Activity must implements ForgotPasswordListener");
        }
        mForgotPasswordListener = (ForgotPasswordListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mForgotPasswordListener = null;
    }

    @Override
    public void onValidationSucceeded() {
        final DialogFragment progressDialog = showProgressDialog();
        Call<Void> call = mLooopService.passwordReset(mEmail.getText().toString(), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.dismiss();
                // Any unsuccessful status, whatever its reason, shows the same reset error under
                // the email field; the dialog closes either way.
                if (response.isSuccessful()) {
                    mForgotPasswordListener.onForgotPasswordSuccess();
                } else {
                    mEmailLayout.setError(getResources().getString(R.string.error_password_reset));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // A cancel from BaseFragment.onDestroyView is only logged.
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

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors land on the email layout through setError, since it is a TextInputLayout.
        showValidationErrors(errors);
    }

    @OnClick(R.id.button_forgot_password)
    public void onForgotPasswordClick() {
        KeyboardUtils.closeKeyboard(getActivity());
        // Clearing the old error first means a field that now passes shows nothing; a failure sets
        // it again.
        mEmailLayout.setError(null);
        // validate() calls back onValidationSucceeded or onValidationFailed.
        mValidator.validate();
    }
}
