/*
 * Ties AddFriendActivity's mToolbar to the Toolbar with id toolbar in the given root view, and
 * unties it on unbind; the lookup throws if that view is absent or is not a Toolbar.
 */
package io.zalmevan.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

/**
 * Binds the toolbar, which the layout must hold.
 */
public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    // Dropping the target is what makes a second unbind throw instead of passing.
    this.target = null;
  }
}
