package io.zalmevan.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import io.zalmevan.app.R;

/**
 * Fragment used for display of dialog with request for confirmation.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    public static final String TAG = "TAG_CONFIRM";

    /**
     * Argument keys are read back in onCreateDialog, so the values put here and read there must
     * match.
     */
    private static final String ARGUMENT_RES_ID = "ARGUMENT_RES_ID";

    private static final String ARGUMENT_ACTION = "ARGUMENT_ACTION";

    private static final String ARGUMENT_OBJECT_ID = "ARGUMENT_OBJECT_ID";

    private ConfirmDialogListener mConfirmDialogListener;

    public interface ConfirmDialogListener {

        /**
         * Method called when user presses yes option.
         *
         * @param action Value of chosen option.
         * @param objectId Id of action subject.
         */
        void onYesSelected(int action, int objectId);
    }

    /**
     * New instance with request message for confirmation.
     *
     * @param resId Id of message.
     * @param action Id of action. Value should describe chosen option.
     * @param objectId Id of action subject.
     * @return New instance of {@link ConfirmDialogFragment}.
     */
    public static ConfirmDialogFragment newInstance(@StringRes int resId, int action, int objectId) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RES_ID, resId);
        args.putInt(ARGUMENT_ACTION, action);
        args.putInt(ARGUMENT_OBJECT_ID, objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the default message is shown, and action and objectId fall back to -1,
        // which the listener has to tolerate.
        int resId = bundle.getInt(ARGUMENT_RES_ID, R.string.confirm_default);

        final int action = bundle.getInt(ARGUMENT_ACTION, -1);
        final int objectId = bundle.getInt(ARGUMENT_OBJECT_ID, -1);

        return new AlertDialog.Builder(getContext())
                .setMessage(resId)
                .setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so it closes even when
                        // the missing-listener exception below is thrown.
                        dialog.dismiss();

                        // The listener is not saved in the arguments, so after the fragment is
                        // recreated it is null until the caller sets it again; pressing yes before
                        // that throws.
                        if (mConfirmDialogListener != null) {
                            mConfirmDialogListener.onYesSelected(action, objectId);
                        } else {
                            throw new IllegalArgumentException("Caller should set "
                                    + ConfirmDialogListener.class.getSimpleName());
                        }
                    }
                })
                .setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Sets a listener whose method is called when user presses the yes button.
     *
     * @param confirmDialogListener Listener.
     */
    public void setConfirmDialogListener(ConfirmDialogListener confirmDialogListener) {
        // Pass null to detach; a later yes press then throws.
        mConfirmDialogListener = confirmDialogListener;
    }
}
