/*
 * ButterKnife binding that finds the two buttons in the inflated view and routes their clicks to
 * onClickSetAlarm and onClickSkip. It keeps both views so that unbind can remove the listeners and
 * drop the target.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class RequestDialogFragment_ViewBinding<T extends RequestDialogFragment> implements Unbinder {
  protected T target;

  private View view2131820803;

  private View view2131820719;

  @UiThread
  public RequestDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.button_set_alarm, "method 'onClickSetAlarm'");
    view2131820803 = view;
    // The debouncing listener drops a click that follows another too quickly, which keeps double
    // taps from starting two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onClickSkip'");
    view2131820719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131820803.setOnClickListener(null);
    view2131820803 = null;
    view2131820719.setOnClickListener(null);
    view2131820719 = null;

    this.target = null;
  }
}
