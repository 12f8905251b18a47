/*
 * Keeps at most one of the app's toasts alive. Every show overload ends in the String-and-flag
 * form, which cancels the held toast before it makes and shows the next one; cancelToast drops the
 * reference.
 */
package io.zalmevan.app.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast replaces the one on screen.
 */
public final class ToastUtils {

    /**
     * The toast shown last, shared by all callers. It is null before the first show and after a
     * cancel.
     */
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        show(context, message, false);
    }

    public static void show(Context context, @StringRes int resId) {
        show(context, context.getString(resId), false);
    }

    public static void show(Context context, @StringRes int resId, boolean isLong) {
        show(context, context.getString(resId), isLong);
    }

    public static void show(Context context, String message, boolean isLong) {
        cancelToast();
        // Built on the application context, so the static field keeps no activity alive.
        sToast = Toast.makeText(context.getApplicationContext(), message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            // Clearing the field makes a second cancel do nothing.
            sToast = null;
        }
    }
}
