/*
 * Shows a non-cancelable OK/Cancel AlertDialog whose message is picked by the setting type, and
 * turns the tap into a report and a callback. Either button goes through answer(). answer()
 * flattens the report bundle into a string map, adds the type and action, reports it, then calls
 * the callback and removes this instance from AppSettingManager. dismiss() removes it from the
 * manager too. isShowing() can only be true after show(), since the dialog is built there.
 */
package com.garreza.beautyplus.basisplatform.appsetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A yes/no question the app asks about one of its settings (join the user-experience programme,
 * sign in to unlock a look). The answer goes to the callback and is reported with the dialog's
 * report params.
 */
public class AppSettingDialog {

    /**
     * Reported by name in lower case, so the "type" value is "user_experience" or "looks_unlock".
     * LOOKS_UNLOCK picks the sign-in message and the other value picks the programme message.
     */
    public enum AppSettingType {
        USER_EXPERIENCE,
        LOOKS_UNLOCK
    }

    /**
     * OK passes true and Cancel passes false. A null callback is skipped, but the report is still
     * sent.
     */
    public interface AppSettingCallback {
        void onConfirm(boolean agreed);
    }

    final Context context;
    final AppSettingType type;
    AppSettingCallback callback;
    /**
     * Kept non-null because setReportParams swaps null for an empty bundle, so answer() can walk
     * its keys without a check.
     */
    Bundle reportParams = new Bundle();
    /**
     * Null until show(), and isShowing() and dismiss() test for that. A second show() builds a new
     * dialog and replaces this reference.
     */
    AlertDialog dialog;

    public AppSettingDialog(Context context, AppSettingType type) {
        this.context = context;
        this.type = type;
    }

    public void setCallback(AppSettingCallback callback) {
        this.callback = callback;
    }

    /** The params reported with the answer. */
    public void setReportParams(Bundle reportParams) {
        this.reportParams = reportParams != null ? reportParams : new Bundle();
    }

    public void show() {
        // setCancelable(false) below means back and outside taps don't close it, so it ends
        // through a button or dismiss().
        dialog = new AlertDialog.Builder(context)
                .setMessage(type == AppSettingType.LOOKS_UNLOCK
                        ? "Sign in to unlock this look?" : "Join the user experience programme?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(false);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    void answer(boolean agreed) {
        Map<String, String> params = new HashMap<>();
        // Each value becomes text through String.valueOf, so a null value is reported as "null".
        // Example: {from: camera} on a LOOKS_UNLOCK dialog that is confirmed gives {from=camera,
        // type=looks_unlock, action=confirm}.
        for (String key : reportParams.keySet()) {
            params.put(key, String.valueOf(reportParams.get(key)));
        }
        // Put after the copy, so a bundle key named "type" or "action" is overwritten.
        params.put("type", type.name().toLowerCase());
        params.put("action", agreed ? "confirm" : "cancel");
        ReportManager.report("click_app_setting_popup", params, ReportChannel.TOUTIAO);
        if (callback != null) {
            callback.onConfirm(agreed);
        }
        // Runs after the callback, so the callback still finds this dialog registered.
        AppSettingManager.INSTANCE.unregister(this);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unregisters even when the dialog was never shown.
        AppSettingManager.INSTANCE.unregister(this);
    }
}
