/*
 * Account creation screen: validates email, username, password and confirmation with Saripaar,
 * then creates the user through the service. The create button or the confirm field's editor
 * action clears old errors and starts validation. The validator calls back either
 * onValidationSucceeded, which shows a progress dialog and sends createUser, or
 * onValidationFailed, which puts messages on the fields. On a successful response the new user is
 * passed to the auth manager, and if it is accepted the host activity is told. onAttach requires
 * the host to implement CreateAccountListener.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.KeyboardUtils;
import io.zalmevan.app.util.ToastUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CreateAccountFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Implemented by the host activity; called only after the server returns a user and the auth
     * manager accepts it.
     */
    public interface CreateAccountListener {

        /**
         * Callback method called when create account succeeds.
         */
        void onCreateAccountSuccess();
    }

    /**
     * Set by the inject call in onCreate, so it is null until onCreate has run.
     */
    @Inject
    protected LooopService mLooopService;

    // Input views

    @NotEmpty(sequence = 1)
    @Order(2)
    @BindView(R.id.edit_username_layout)
    protected TextInputLayout mUsernameLayout;

    /**
     * Order sets the order in which fields are checked: email 1, username 2, password 3, confirm
     * 4. The rules sit on the layouts rather than the edit texts, which is why a TextInputLayout
     * adapter is registered in onCreateView.
     */
    @Email(sequence = 1)
    @Order(1)
    @BindView(R.id.edit_email_layout)
    protected TextInputLayout mEmailLayout;

    /**
     * At least six characters of any kind; for example "abc12" fails and "abc123" passes.
     */
    @Order(3)
    @Password(min = 6, scheme = Password.Scheme.ANY, sequence = 1)
    @BindView(R.id.edit_password_layout)
    protected TextInputLayout mPasswordLayout;

    /**
     * ConfirmPassword compares against the field annotated with Password, so it depends on
     * mPasswordLayout keeping that annotation.
     */
    @ConfirmPassword(sequence = 1)
    @Order(4)
    @BindView(R.id.edit_confirm_password_layout)
    protected TextInputLayout mConfirmPasswordLayout;

    @BindView(R.id.edit_email)
    protected TextInputEditText mEmail;

    @BindView(R.id.edit_username)
    protected TextInputEditText mUsername;

    @BindView(R.id.edit_password)
    protected TextInputEditText mPassword;

    @BindView(R.id.edit_confirm_password)
    protected TextInputEditText mConfirmPassword;

    @BindView(R.id.accept_terms_text_view)
    protected TextView mAcceptTerms;

    private Unbinder mUnbinder;

    private CreateAccountListener mCreateAccountListener;

    /**
     * Created anew in each onCreateView together with the bound views it validates.
     */
    private Validator mValidator;

    public static final String TAG = "TAG_CREATEACCOUNT";

    /**
     * Create a new {@link CreateAccountFragment} instance.
     * @return New fragment instance.
     */
    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before mLooopService is used; getComponent supplies the component
        // from BaseFragment.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        mValidator = new Validator(this);
        // In IMMEDIATE mode Saripaar stops at the first failing rule, so onValidationFailed gets
        // the error for the earliest failing field in Order.
        mValidator.setValidationMode(Validator.Mode.IMMEDIATE);
        mValidator.setValidationListener(this);
        // Saripaar cannot read text from a TextInputLayout by itself; this adapter reads the text
        // of its inner edit text.
        mValidator.registerAdapter(TextInputLayout.class, new ViewDataAdapter<TextInputLayout,
                String>() {
            @Override
            public String getData(TextInputLayout layout) throws ConversionException {
                return layout.getEditText().getText().toString();
            }
        });

        // Any editor action on the confirm field, such as the keyboard's done key, submits the
        // form; returning true consumes the event.
        mConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onCreateAccountClick();
                return true;
            }
        });

        String terms = getResources().getString(R.string.accept_terms);
        // The terms string is parsed as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        mAcceptTerms.setText(Html.fromHtml(terms));
        mAcceptTerms.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields and the button's listener.
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Fails at attach time when the host lacks the listener, rather than later at the first
        // successful creation.
        if (activity instanceof CreateAccountListener) {
            mCreateAccountListener = (CreateAccountListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implements CreateAccountListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the detached activity.
        mCreateAccountListener = null;
    }

    @Override
    public void onValidationSucceeded() {
        String email = mEmail.getText().toString();
        String username = mUsername.getText().toString();
        String password = mPassword.getText().toString();
        // Final so the callbacks can dismiss it on every response and on failures that were not
        // cancellations.
        final DialogFragment progressDialog = showProgressDialog();
        Call<User> call = mLooopService.createUser(email, username, password,
                new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            User user = response.body();
                            // A successful HTTP status alone is not enough: the auth manager must
                            // also accept the returned user, or the same error appears on the
                            // email field.
                            if (LooopApplication.getAuthManager().authenticate(user)) {
                                mCreateAccountListener.onCreateAccountSuccess();
                            } else {
                                mEmailLayout.setError(
                                        getResources().getString(R.string.error_create_account));
                            }
                        } else {
                            // Any unsuccessful status is reported with one generic message on the
                            // email field.
                            mEmailLayout.setError(
                                    getResources().getString(R.string.error_create_account));
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable throwable) {
                        // A cancelled call also ends here and is only logged; a real network
                        // failure dismisses the dialog and shows the error dialog.
                        if (call.isCanceled()) {
                            Timber.d("Network request was cancelled.");
                        } else {
                            progressDialog.dismiss();
                            showNetworkErrorDialog();
                        }
                    }
                });
        // Registered so that BaseFragment cancels the request when the view goes.
        addCall(call);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error names its view and its collected messages; text layouts show the message
        // inline, and any other view falls back to a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setError(message);
            } else {
                ToastUtils.show(getContext(), message);
            }
        }
    }

    @OnClick(R.id.button_create_account)
    public void onCreateAccountClick() {
        // Old errors are cleared first so fields that now pass do not keep stale messages.
        KeyboardUtils.closeKeyboard(getActivity());
        mEmailLayout.setError(null);
        mUsernameLayout.setError(null);
        mPasswordLayout.setError(null);
        mConfirmPasswordLayout.setError(null);
        mValidator.validate();
    }
}
