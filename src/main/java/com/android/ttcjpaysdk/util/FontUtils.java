/*
 * Creates one bold medium sans-serif typeface on the first request and returns that same instance
 * afterwards; a null context returns null and creates nothing.
 */
package com.android.ttcjpaysdk.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface of the amounts on the cashier pages.
 */
public class FontUtils {
    private static Typeface amountTypeface;

    public static Typeface getTypeface(Context context) {
        if (context == null) {
            return null;
        }
        // Built only once, and later calls share the instance.
        if (amountTypeface == null) {
            amountTypeface = Typeface.create("sans-serif-medium", Typeface.BOLD);
        }
        return amountTypeface;
    }
}
