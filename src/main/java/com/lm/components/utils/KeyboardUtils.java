/*
 * Shows and hides the soft keyboard through the InputMethodManager and keeps the last reported
 * keyboard height in a static field.
 */
package com.lm.components.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static int keyboardHeight;

    public static void showKeyboard(View view) {
        // The view is focused first, because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token is used, so any view in the window works, and flags 0 hide the
        // keyboard however it was shown.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Remembers the soft keyboard's height as last measured. */
    public static void saveKeyboardHeight(int height) {
        keyboardHeight = height;
    }
}
