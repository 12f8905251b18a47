/*
 * Fills the three TextView fields of an alarm list row holder from its row view, and nulls them
 * again in unbind, which may run only once per binding.
 */
package io.zalmevan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;

public class AlarmsFragment$AlarmsSection$ViewHolder_ViewBinding<T extends AlarmsFragment.AlarmsSection.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AlarmsFragment$AlarmsSection$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row layout or is not a TextView, and the
        // message names the field.
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.text_alarm_time, "field 'mTimeView'", TextView.class);
        target.mScheduleView = Utils.findRequiredViewAsType(source, R.id.text_alarm_schedule, "field 'mScheduleView'", TextView.class);
        target.mAmPmView = Utils.findRequiredViewAsType(source, R.id.text_alarm_am_pm, "field 'mAmPmView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a repeat call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTimeView = null;
        target.mScheduleView = null;
        target.mAmPmView = null;

        this.target = null;
    }
}
