/*
 * Builds an AlertDialog from the set texts, with a cancel button only when a cancel text is set.
 * It reports OK, the cancel button and a back or outside cancel through notifyHost. notifyHost
 * sends the result to a FuFragment target as an activity result code, or else to a FuActivity host
 * as a dialog action. The setters must run before the dialog is created.
 */
package com.garreza.beautyplus.uimodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.base.FuFragment;

/**
 * A message with one OK button, shown through FuActivity.showFuDialog. OK or cancel reach the
 * host's onDialogAction with the dialog's id.
 */
public class MessageDialog extends DialogFragment {

    /**
     * These codes go to onDialogAction; a target fragment instead gets RESULT_OK for ACTION_OK and
     * RESULT_CANCELED for anything else.
     */
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;

    String content = "";
    String okText = "OK";
    String cancelText;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    /** Adds a cancel button with this text; without it the dialog has only OK. */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(content)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button click dismisses without cancelling, so onCancel does not fire
                        // too and the host hears exactly one action.
                        notifyHost(ACTION_OK);
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyHost(ACTION_CANCEL);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap also reports ACTION_CANCEL, even when the dialog has no
        // cancel button.
        notifyHost(ACTION_CANCEL);
    }

    @SuppressWarnings("deprecation")
    void notifyHost(int action) {
        // Shown by FuFragment.showDialogForResult: the result goes to that fragment.
        if (getTargetFragment() instanceof FuFragment) {
            // A fresh Bundle stands in when there are no arguments, so the host never receives
            // null.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            ((FuFragment) getTargetFragment()).onFragmentResult(getTargetRequestCode(),
                    action == ACTION_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, args, new Bundle());
        } else if (getActivity() instanceof FuActivity) {
            // The id comes from KEY_DIALOG_ID, which showFuDialog puts in; without it getInt
            // yields 0. With neither host type, the action is dropped.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            ((FuActivity) getActivity()).onDialogAction(args.getInt(FuActivity.KEY_DIALOG_ID), action, args, new Bundle());
        }
    }
}
