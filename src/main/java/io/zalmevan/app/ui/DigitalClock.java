/*
 * Redraws a formatted time string on each system minute tick, clock change or time zone change,
 * listening only while attached to a window. The constructor and attach both draw at once, so the
 * text is right before the first tick arrives.
 */
package io.zalmevan.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import io.zalmevan.app.util.DateConverter;

import org.joda.time.DateTime;

/**
 * Shows the current time, kept current by the system's minute ticks while it is on screen.
 */
public class DigitalClock extends TextView {

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Without these two actions, a manual clock change or zone switch would show the old time
        // until the next tick.
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeReceiver, filter);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the registration in onAttachedToWindow, so the receiver is held only
        // while the view is attached.
        getContext().unregisterReceiver(mTimeReceiver);
    }

    private void updateTime() {
        setText(DateConverter.formatAsDisplayTime(DateTime.now()));
    }
}
