/*
 * Fills a MoreSection.ViewHolder's title and count text fields from views found in source. unbind
 * sets both fields back to null, and a second unbind throws because target is already cleared.
 */
package io.zalmevan.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class MoreSection$ViewHolder_ViewBinding<T extends MoreSection.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MoreSection$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mCount = null;

    this.target = null;
  }
}
