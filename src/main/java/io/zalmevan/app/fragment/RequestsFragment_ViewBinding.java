/*
 * ButterKnife binding that assigns the refresh layout, the list and the empty view from the
 * inflated view into RequestsFragment's fields. unbind sets those fields back to null, so they are
 * usable only between bind and unbind.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.EmptyRecyclerView;

public class RequestsFragment_ViewBinding<T extends RequestsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RequestsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
