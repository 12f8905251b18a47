/*
 * Stores the list view found in a past-alarms fragment's view into its mListView field, and unbind
 * sets the field back to null. unbind throws if the binding was already cleared, so it must run
 * only once per binding.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

/**
 * Binds the list of past alarm videos.
 */
public class PastAlarmsFragment_ViewBinding<T extends PastAlarmsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PastAlarmsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
