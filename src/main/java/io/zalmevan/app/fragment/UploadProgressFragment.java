package io.zalmevan.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import io.zalmevan.app.R;

/**
 * Shows the share of an upload sent so far; it is dismissed from code.
 */
public class UploadProgressFragment extends DialogFragment {

    private ProgressBar mProgressBar;

    /**
     * The last value given, kept so a dialog created later starts from it.
     */
    private int mProgress;

    public static UploadProgressFragment newInstance() {
        return new UploadProgressFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both the fragment and the dialog refuse cancelling, so back and outside taps leave it
        // open.
        setCancelable(false);
        View view = View.inflate(getContext(), R.layout.fragment_upload_progress_dialog, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.upload_progress);
        mProgressBar.setProgress(mProgress);
        return new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(view)
                .create();
    }

    /**
     * May come before the dialog is created; the bar then starts at that share.
     */
    public void setProgress(int percentage) {
        mProgress = percentage;
        // Null until onCreateDialog runs.
        if (mProgressBar != null) {
            mProgressBar.setProgress(percentage);
        }
    }
}
