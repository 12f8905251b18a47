/*
 * Binds a FriendsFragment's refresh layout, list and empty view to views found by id in the source
 * layout, and routes taps on the contacts button to onContactsClick. Each required lookup throws
 * if its view is absent. unbind nulls the three fields, detaches the listener and clears the
 * target, after which another unbind throws.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.EmptyRecyclerView;

public class FriendsFragment_ViewBinding<T extends FriendsFragment> implements Unbinder {
  protected T target;

  /**
   * Retained only so that unbind can clear the click listener this view was given.
   */
  private View buttonContactsView;

  @UiThread
  public FriendsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
    View view = Utils.findRequiredView(source, R.id.button_contacts, "method 'onContactsClick'");
    buttonContactsView = view;
    // The debouncing listener ignores repeat taps that arrive before the first one is handled, so
    // onContactsClick runs once per quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactsClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    // Clearing the listener first means a later tap on this view can no longer reach the fragment.
    buttonContactsView.setOnClickListener(null);
    buttonContactsView = null;

    this.target = null;
  }
}
