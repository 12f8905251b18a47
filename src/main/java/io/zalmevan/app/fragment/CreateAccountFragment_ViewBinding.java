/*
 * Binds CreateAccountFragment's nine field views and the create button's click handler, and
 * releases them in unbind. Each lookup is by id and fails with the quoted field name when the view
 * is absent or has another type, so the layout must contain every id. The button has no field; its
 * view is kept only so its listener can be detached. unbind clears all nine fields, detaches the
 * listener and nulls target, so a second call throws.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class CreateAccountFragment_ViewBinding<T extends CreateAccountFragment> implements Unbinder {
  protected T target;

  private View mCreateAccountButtonView;

  @UiThread
  public CreateAccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.edit_email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEmail'", TextInputEditText.class);
    target.mUsernameLayout = Utils.findRequiredViewAsType(source, R.id.edit_username_layout, "field 'mUsernameLayout'", TextInputLayout.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'mUsername'", TextInputEditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.edit_password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPassword'", TextInputEditText.class);
    target.mAcceptTerms = Utils.findRequiredViewAsType(source, R.id.accept_terms_text_view, "field 'mAcceptTerms'", TextView.class);
    target.mConfirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password_layout, "field 'mConfirmPasswordLayout'", TextInputLayout.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mConfirmPassword'", TextInputEditText.class);
    View view;
    // The button calls onCreateAccountClick, the same method the confirm field's editor action
    // calls.
    view = Utils.findRequiredView(source, R.id.button_create_account, "method 'onCreateAccountClick'");
    mCreateAccountButtonView = view;
    // Debouncing drops rapid repeat clicks, so a double tap starts validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailLayout = null;
    target.mEmail = null;
    target.mUsernameLayout = null;
    target.mUsername = null;
    target.mPasswordLayout = null;
    target.mPassword = null;
    target.mAcceptTerms = null;
    target.mConfirmPasswordLayout = null;
    target.mConfirmPassword = null;

    // Detaching the listener stops the button referencing the inner class that holds the fragment.
    mCreateAccountButtonView.setOnClickListener(null);
    mCreateAccountButtonView = null;

    this.target = null;
  }
}
