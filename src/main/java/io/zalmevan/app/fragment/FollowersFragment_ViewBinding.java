/*
 * Binds FollowersFragment's refresh layout, list and empty view by id from the given root view,
 * failing if any is missing or, for the first two, of the wrong type. unbind sets the three fields
 * back to null, and a second call throws IllegalStateException because target is already cleared.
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

public class FollowersFragment_ViewBinding<T extends FollowersFragment> implements Unbinder {
  protected T target;

  @UiThread

  public FollowersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    // The empty view is bound as a plain View, so any view type with this id is accepted.
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
