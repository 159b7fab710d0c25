package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts on the application context, so a toast outlives the screen that asked for it.
 */
public class ToastUtil extends Toast {

    /** A toast with the caller's own view (setView), on the application context too. */
    public ToastUtil(Context context) {
        super(context.getApplicationContext());
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }
}
