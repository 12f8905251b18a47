/*
 * Checks the typed email and password with a Validator built by createFormValidator against the
 * annotated layouts. On success it sends them to LooopService while a progress dialog shows. A
 * button click clears old errors and starts validation, and the validator then calls back
 * onValidationSucceeded or onValidationFailed. A good response goes to the application's auth
 * manager. The host activity, which must implement LoginListener, is told of success or asked to
 * open password recovery with the typed email.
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
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.KeyboardUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Sign-in form: a valid email and a password are sent to LooopService, and the host activity is
 * told when the user is signed in.
 */
public class LoginFragment extends BaseFragment implements Validator.ValidationListener {

    public interface LoginListener {
        void onLoginSuccess();

        void onForgotPassword(String prefilledEmail);
    }

    public static final String TAG = "TAG_LOGIN";

    @Inject
    protected LooopService mLooopService;

    @Email(sequence = 1)
    @Order(1)
    @BindView(R.id.edit_email_layout)
    protected TextInputLayout mEmailLayout;

    @NotEmpty(sequence = 1)
    @Order(2)
    @BindView(R.id.edit_password_layout)
    protected TextInputLayout mPasswordLayout;

    @BindView(R.id.edit_email)
    protected TextInputEditText mEmail;

    @BindView(R.id.edit_password)
    protected TextInputEditText mPassword;

    private Unbinder mUnbinder;

    private LoginListener mLoginListener;

    private Validator mValidator;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, so mLooopService is set before any click can send a
        // request.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The validator is rebuilt with each new view, so it works on the layouts bound just
        // above.
        mValidator = createFormValidator(this);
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
        // Fails at attach time when the host is not a LoginListener, so later callbacks can use
        // mLoginListener without a type check.
        if (!(activity instanceof LoginListener)) {
            throw new IllegalArgumentException("Activity must implements LoginListener");
        }
        mLoginListener = (LoginListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLoginListener = null;
    }

    @Override
    public void onValidationSucceeded() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        final DialogFragment progressDialog = showProgressDialog();
        Call<User> call = mLooopService.findByEmailAndPassword(email, password, new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressDialog.dismiss();
                // Success needs both an HTTP success status and the auth manager accepting the
                // returned user. If either fails, the login error shows under the password field,
                // not under the email field.
                if (response.isSuccessful() && LooopApplication.getAuthManager().authenticate(response.body())) {
                    mLoginListener.onLoginSuccess();
                } else {
                    mPasswordLayout.setError(getResources().getString(R.string.error_login));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                // A cancelled call is only logged and leaves the dialog as it is. Any other
                // failure dismisses the dialog and shows the network error dialog.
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
        showValidationErrors(errors);
    }

    @OnClick(R.id.button_login)
    public void onLoginClick() {
        KeyboardUtils.closeKeyboard(getActivity());
        // Errors from the last attempt are cleared first, so only the new validation's errors
        // show.
        mEmailLayout.setError(null);
        mPasswordLayout.setError(null);
        mValidator.validate();
    }

    @OnClick(R.id.button_forgot_password)
    public void onForgotPasswordClick() {
        // Passes the email as typed, possibly empty, without validating it, so the recovery screen
        // can prefill it.
        mLoginListener.onForgotPassword(mEmail.getText().toString());
    }
}
