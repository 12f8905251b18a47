/*
 * Connects the three tour buttons in the inflated layout to the fragment's click methods.
 * ButterKnife.bind in onCreateView creates it, and onDestroyView calls unbind. It keeps each
 * button so unbind can detach its listener and drop the reference.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class TourDialogFragment_ViewBinding<T extends TourDialogFragment> implements Unbinder {
  protected T target;

  private View setAlarmView;

  private View setAlarmLaterView;

  private View skipView;

  @UiThread
  public TourDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.button_set_alarm, "method 'onClickSetAlarm'");
    setAlarmView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so one quick
    // double tap does not start two alarms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_set_alarm_5, "method 'onClickSetAlarmLater'");
    setAlarmLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetAlarmLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Since target is nulled at the end, a second unbind fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    setAlarmView.setOnClickListener(null);
    setAlarmView = null;
    setAlarmLaterView.setOnClickListener(null);
    setAlarmLaterView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
