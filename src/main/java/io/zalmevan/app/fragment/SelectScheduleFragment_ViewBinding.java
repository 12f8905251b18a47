/*
 * Fills SelectScheduleFragment.mButtons with the seven day toggle buttons looked up in the
 * inflated dialog view, in Monday-to-Sunday order, and sets the field back to null on unbind.
 * ButterKnife.bind in the fragment's onCreateDialog creates this binding, and the fragment's
 * onDestroyView calls unbind through the returned Unbinder.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class SelectScheduleFragment_ViewBinding<T extends SelectScheduleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectScheduleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing from the view or is not a ToggleButton,
    // and the quoted field name appears in that error.
    target.mButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.button_monday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_tuesday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_wednesday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_thursday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_friday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_saturday, "field 'mButtons'", ToggleButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_sunday, "field 'mButtons'", ToggleButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so each binding can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mButtons = null;

    this.target = null;
  }
}
