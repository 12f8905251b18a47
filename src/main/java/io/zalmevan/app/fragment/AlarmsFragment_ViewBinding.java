/*
 * Binds AlarmsFragment's views from the inflated layout, wires two click handlers, and undoes it
 * all in unbind. The constructor looks up each view by id and writes it into the fragment's
 * fields. It keeps the two clickable views so their listeners can be removed later. unbind clears
 * everything and may be called once; a second call throws.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.DigitalClock;
import io.zalmevan.app.ui.EmptyRecyclerView;

public class AlarmsFragment_ViewBinding<T extends AlarmsFragment> implements Unbinder {
  protected T target;

  private View mRequestsView;

  private View mAddButtonView;

  @UiThread
  public AlarmsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field when the id is absent from
    // the layout or the view has a different type.
    target.mClock = Utils.findRequiredViewAsType(source, R.id.digital_clock, "field 'mClock'", DigitalClock.class);
    View view;
    // One view serves both the mRequests field and the click handler, so it is found untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.alarms_requests, "field 'mRequests' and method 'onNotificationClick'");
    target.mRequests = Utils.castView(view, R.id.alarms_requests, "field 'mRequests'", TextView.class);
    mRequestsView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // onNotificationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
    // The add button has no field; only its listener is bound, and the view is kept so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.button_floating_add, "method 'onNewAlarmClick'");
    mAddButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAlarmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClock = null;
    target.mRequests = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    // Listeners are detached so the views stop referencing inner classes that hold the fragment.
    mRequestsView.setOnClickListener(null);
    mRequestsView = null;
    mAddButtonView.setOnClickListener(null);
    mAddButtonView = null;

    this.target = null;
  }
}
