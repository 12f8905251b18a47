/*
 * ButterKnife binding that assigns the search view, the list and the empty view from the inflated
 * view into SelectFriendFragment's fields. unbind sets those fields back to null.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.EmptyRecyclerView;

public class SelectFriendFragment_ViewBinding<T extends SelectFriendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectFriendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a SearchView.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
