/*
 * Shows a non-cancelable spinner dialog while a photo is written, then hides it and shows a short
 * success toast; a separate long toast can tell of a slow save. The dialog is made on the first
 * showSaveProgress and reused after that. showPhotoSaved hides the spinner itself, so callers need
 * not call hideSaveProgress first.
 */
package com.garreza.beautyplus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garreza.beautyplus.R;
import com.lm.components.utils.ToastUtils;

/**
 * Tells the user about a photo save: a spinner while it is written, then a short note.
 */
public class SavePhotoDialog {

    private final Activity activity;
    private Dialog progressDialog;

    public SavePhotoDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSaveProgress() {
        // Nothing is shown for a null or finishing activity, and the dialog then stays null, so a
        // later hide does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(activity);
            progressDialog.setContentView(new ProgressBar(activity));
            // Back presses and outside taps can't dismiss it; only hideSaveProgress or
            // showPhotoSaved close it.
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                // A transparent window background leaves only the spinner visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        progressDialog.show();
    }

    public void hideSaveProgress() {
        // With no dialog, or a dialog already hidden, this does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showPhotoSaved() {
        hideSaveProgress();
        if (activity != null) {
            ToastUtils.makeText(activity, R.string.str_save_file_success, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongDelayTip() {
        // Leaves the spinner alone, so this tip can appear while a save is still running.
        if (activity != null) {
            ToastUtils.makeText(activity, R.string.str_save_long_delay_tip, Toast.LENGTH_LONG).show();
        }
    }
}
