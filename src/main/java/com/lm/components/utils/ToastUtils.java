package com.lm.components.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast, and the factory of toasts built from the application context, so a closing activity
 * does not leak.
 */
public class ToastUtils extends Toast {

    public ToastUtils(Context context) {
        super(appContext(context));
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(appContext(context), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(appContext(context), resId, duration);
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
