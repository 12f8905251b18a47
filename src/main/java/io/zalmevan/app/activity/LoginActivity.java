/*
 * Runs the signed-out flow. It starts on WelcomeFragment and, as listener for the welcome, login,
 * create-account and forgot-password fragments, swaps between them in the content frame. A
 * successful login or account creation opens MainActivity and closes this activity, while a
 * successful password reset returns to the welcome screen with a toast.
 */
package io.zalmevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import io.zalmevan.app.R;
import io.zalmevan.app.fragment.CreateAccountFragment;
import io.zalmevan.app.fragment.ForgotPasswordFragment;
import io.zalmevan.app.fragment.LoginFragment;
import io.zalmevan.app.fragment.WelcomeFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.util.ToastUtils;

public class LoginActivity extends BaseActivity
        implements LoginFragment.LoginListener,
        ForgotPasswordFragment.ForgotPasswordListener,
        CreateAccountFragment.CreateAccountListener,
        WelcomeFragment.WelcomeListener {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login);

        AppPreferences prefs = new AppPreferences(this);
        prefs.setFirstRun(true);

        // Welcome is the root screen and is not on the back stack. The login, create-account and
        // forgot-password screens are added to the stack, so Back returns to the previous screen.
        goToFragment(WelcomeFragment.newInstance(), "TAG_WELCOME", false, false);
    }

    @Override
    public void onForgotPassword(String prefilledEmail) {
        goToFragment(ForgotPasswordFragment.newInstance(prefilledEmail), "TAG_FORGOTPASSWORD", true, false);
    }

    @Override
    public void onExistingUser() {
        goToFragment(LoginFragment.newInstance(), "TAG_LOGIN", true, false);
    }

    @Override
    public void onGetStarted() {
        goToFragment(CreateAccountFragment.newInstance(), "TAG_CREATEACCOUNT", true, false);
    }

    @Override
    public void onLoginSuccess() {
        Intent intent = MainActivity.getStartIntent(this, false, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreateAccountSuccess() {
        // Differs from onLoginSuccess only in passing true as the second argument. Calling finish
        // removes this activity, so Back from MainActivity does not return here.
        Intent intent = MainActivity.getStartIntent(this, true, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onForgotPasswordSuccess() {
        // Emptying the back stack first drops the login and forgot-password entries, so Back from
        // the new welcome screen does not reveal them.
        clearBackStack();
        goToFragment(WelcomeFragment.newInstance(), "TAG_WELCOME", false, false);
        ToastUtils.show(this, R.string.password_reset_text, true);
    }
}
