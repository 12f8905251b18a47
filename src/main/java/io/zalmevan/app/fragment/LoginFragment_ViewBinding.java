/*
 * Binds a LoginFragment's email and password input layouts and text fields by id, and routes the
 * login and forgot-password buttons to onLoginClick and onForgotPasswordClick. One local view
 * variable is reused for both buttons, and each button is also kept in its own field for unbind.
 * unbind nulls the four input fields, removes both listeners and clears the target, so calling it
 * twice throws.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * Both button fields are set from construction until unbind, and unbind uses them without a null
   * check.
   */
  private View buttonLoginView;
  private View buttonForgotPasswordView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.edit_email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEmail'", TextInputEditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.edit_password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPassword'", TextInputEditText.class);
    View view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClick'");
    buttonLoginView = view;
    // Debounced, so a quick double tap reaches onLoginClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // The login button is already saved in buttonLoginView, so reusing the local variable loses
    // nothing.
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPasswordClick'");
    buttonForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailLayout = null;
    target.mEmail = null;
    target.mPasswordLayout = null;
    target.mPassword = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    buttonForgotPasswordView.setOnClickListener(null);
    buttonForgotPasswordView = null;

    this.target = null;
  }
}
