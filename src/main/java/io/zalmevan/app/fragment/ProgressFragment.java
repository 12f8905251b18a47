/*
 * Shows a progress dialog built from fragment_progress_dialog that the user cannot dismiss, on a
 * transparent window so only the layout's own content is visible.
 */
package io.zalmevan.app.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import io.zalmevan.app.R;

public class ProgressFragment extends DialogFragment {

    public static ProgressFragment newInstance() {

        return new ProgressFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // DialogFragment applies its own cancelable flag to the dialog it shows, so this is set
        // alongside the builder's flag to keep back presses from dismissing it.
        setCancelable(false);

        View view = View.inflate(getContext(), R.layout.fragment_progress_dialog, null);
        dialog  = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(view)
                .create();
        // A transparent window background removes the dialog's default frame colour around the
        // custom view.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }
}
