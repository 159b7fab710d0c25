package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;

/**
 * Tells the user a permission is off; OK leads to the system settings (the caller's listener).
 */
public class PermissionDialog extends ConfirmDialog2 {

    public PermissionDialog(Context context) {
        super(context);
    }
}
