/*
 * Connects the existing-user and get-started buttons of a layout to WelcomeFragment's matching
 * click methods, keeping both views so unbind can later detach their listeners and drop every
 * reference.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class WelcomeFragment_ViewBinding<T extends WelcomeFragment> implements Unbinder {
  protected T target;

  private View existingUserView;

  private View getStartedView;

  @UiThread
  public WelcomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming onExistingUser in the error.
    view = Utils.findRequiredView(source, R.id.button_existing_user, "method 'onExistingUser'");
    existingUserView = view;
    // Debounced so repeated taps in quick succession call the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExistingUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_get_started, "method 'onGetStarted'");
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStarted();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A nulled target marks a binding already released, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    existingUserView.setOnClickListener(null);
    existingUserView = null;
    getStartedView.setOnClickListener(null);
    getStartedView = null;

    this.target = null;
  }
}
