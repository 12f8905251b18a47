/*
 * Binds ProfileFragment's title text, avatar, list and record button to views in its layout and
 * routes record-button clicks to onRecordClick. Required views are looked up by id and cast,
 * failing on a missing view or a wrong type. unbind clears the fields, detaches the click listener
 * and throws if called a second time.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the record button view so unbind can still remove its click listener after the
   * fragment's field is cleared.
   */
  private View view2131820787;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mFullname = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'mFullname'", TextView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mPicture'", CircleImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    View view;
    // The button is looked up once as a plain view and then cast, so the same view serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.button_record, "field 'mRecordButton' and method 'onRecordClick'");
    target.mRecordButton = Utils.castView(view, R.id.button_record, "field 'mRecordButton'", ImageButton.class);
    view2131820787 = view;
    // The debouncing listener drops rapid repeat taps, so onRecordClick does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullname = null;
    target.mPicture = null;
    target.mListView = null;
    target.mRecordButton = null;

    // Removing the listener drops its reference to the fragment, which it holds through target.
    view2131820787.setOnClickListener(null);
    view2131820787 = null;

    this.target = null;
  }
}
