/*
 * Attaches a FollowingFragment's refresh layout, list and empty view fields to views looked up by
 * id in the inflated source view, and detaches them again on unbind. Each lookup uses
 * ButterKnife's required-view helpers, which throw if the id is missing or the view has the wrong
 * type. The quoted field descriptions only feed that error message.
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

public class FollowingFragment_ViewBinding<T extends FollowingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FollowingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_view_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
