/*
 * Binds the views of an inflated EditAlarmFragment layout to the fragment's fields and click
 * handlers, and undoes this in unbind. The constructor looks up each view by id, which fails if a
 * view is missing or has the wrong type, and assigns it to the fragment. It keeps each clickable
 * view in a field of its own and attaches a debouncing listener that calls the matching fragment
 * method. unbind nulls the fragment's view fields, removes every listener and then drops the
 * target, so it can run only once.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

@SuppressWarnings("unchecked")
public class EditAlarmFragment_ViewBinding<T extends EditAlarmFragment> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These clickable views are kept so unbind can remove their listeners; the friends row has no
   * fragment field, so this is its only reference.
   */
  private View mTimeView;

  private View mDateView;

  private View mRecurringView;

  private View mFriendsView;

  private View mDeleteView;

  private View mFriendsRowView;

  @UiThread
  public EditAlarmFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of another type fails here, before any field is used.
    target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.new_alarm_description_layout, "field 'mDescriptionLayout'", TextInputLayout.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.new_alarm_description, "field 'mDescription'", TextInputEditText.class);
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.new_alarm_select_time_layout, "field 'mTimeLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.new_alarm_select_time, "field 'mTime' and method 'onClickTimeLayout'");
    target.mTime = Utils.castView(view, R.id.new_alarm_select_time, "field 'mTime'", TextInputEditText.class);
    mTimeView = view;
    // The debouncing listener skips a click that comes too soon after another, so rapid taps do
    // not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeLayout();
      }
    });
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.new_alarm_select_date_layout, "field 'mDateLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.new_alarm_select_date, "field 'mDate' and method 'onClickDateLayout'");
    target.mDate = Utils.castView(view, R.id.new_alarm_select_date, "field 'mDate'", TextInputEditText.class);
    mDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateLayout();
      }
    });
    target.mRecurringLayout = Utils.findRequiredViewAsType(source, R.id.new_alarm_select_recurring_layout, "field 'mRecurringLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.new_alarm_select_recurring, "field 'mRecurring' and method 'onClickRecurringLayout'");
    target.mRecurring = Utils.castView(view, R.id.new_alarm_select_recurring, "field 'mRecurring'", TextInputEditText.class);
    mRecurringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecurringLayout();
      }
    });
    // The friend count text and the action row both call onClickFriends.
    view = Utils.findRequiredView(source, R.id.activity_new_alarm_number_of_friends, "field 'numberOfFriendsView' and method 'onClickFriends'");
    target.numberOfFriendsView = Utils.castView(view, R.id.activity_new_alarm_number_of_friends, "field 'numberOfFriendsView'", TextView.class);
    mFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete_alarm, "field 'mDelete' and method 'onClickDelete'");
    target.mDelete = Utils.castView(view, R.id.button_delete_alarm, "field 'mDelete'", Button.class);
    mDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // This view is bound only for its click; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.button_row_action, "method 'onClickFriends'");
    mFriendsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriends();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields, so it keeps no references to the destroyed view tree.
    target.mDescriptionLayout = null;
    target.mDescription = null;
    target.mTimeLayout = null;
    target.mTime = null;
    target.mDateLayout = null;
    target.mDate = null;
    target.mRecurringLayout = null;
    target.mRecurring = null;
    target.numberOfFriendsView = null;
    target.mDelete = null;

    // Listeners are removed before the views are dropped, so no click can reach the fragment after
    // unbinding.
    mTimeView.setOnClickListener(null);
    mTimeView = null;
    mDateView.setOnClickListener(null);
    mDateView = null;
    mRecurringView.setOnClickListener(null);
    mRecurringView = null;
    mFriendsView.setOnClickListener(null);
    mFriendsView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
    mFriendsRowView.setOnClickListener(null);
    mFriendsRowView = null;

    this.target = null;
  }
}
