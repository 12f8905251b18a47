/*
 * Wires a ForgotPasswordFragment to its layout. The email input layout and the text field are
 * found by id and stored on the fragment, and the forgot-password button gets a click listener
 * that calls onForgotPasswordClick. unbind reverses both steps and clears the target, so calling
 * it a second time throws.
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

public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View buttonForgotPasswordView;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.edit_email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEmail'", TextInputEditText.class);
    View view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPasswordClick'");
    buttonForgotPasswordView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the current one
    // is handled, so a quick double tap calls onForgotPasswordClick once.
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

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment after unbind.
    buttonForgotPasswordView.setOnClickListener(null);
    buttonForgotPasswordView = null;

    this.target = null;
  }
}
