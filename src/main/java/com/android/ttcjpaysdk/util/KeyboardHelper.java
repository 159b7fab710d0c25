/*
 * Routes typing into an EditText through either a TTCJPayKeyboardView pad or the system input
 * method. showKeyboard picks the path: with the pad, it closes the system keyboard, wires the
 * pad's keys to the field's text and cursor, and makes the pad visible. The static helpers hide or
 * query the pad and drive InputMethodManager. KeyboardListener hears about pad visibility changes.
 * The done key hides the pad, then calls KeyboardListener and InputCompleteListener in that order.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;

/**
 * Types into an input field from the SDK's number pad, or from the system keyboard when no pad
 * is used, and shows and hides them.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onVisibilityChanged(boolean show);
    }

    public interface InputCompleteListener {
        void onInputComplete();
    }

    /**
     * False whenever no pad view was given, so each pad call in showKeyboard runs only with a
     * non-null keyboardView.
     */
    private final boolean useCustomKeyboard;
    private final TTCJPayKeyboardView keyboardView;
    private final boolean showDoneButton;
    /**
     * The listeners are read when an event fires, so they can be set before or after showKeyboard.
     */
    private KeyboardListener keyboardListener;
    private InputCompleteListener inputCompleteListener;

    /**
     * Built this way, this helper never turns on the pad's done key.
     */
    public KeyboardHelper(boolean useCustomKeyboard, TTCJPayKeyboardView keyboardView) {
        this(useCustomKeyboard, keyboardView, false);
    }

    public KeyboardHelper(boolean useCustomKeyboard, TTCJPayKeyboardView keyboardView, boolean showDoneButton) {
        this.useCustomKeyboard = useCustomKeyboard && keyboardView != null;
        this.keyboardView = keyboardView;
        this.showDoneButton = showDoneButton;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    /** Focuses editText and opens the pad (or the system keyboard) on it. */
    public void showKeyboard(Context context, final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        if (!useCustomKeyboard) {
            showSystemKeyboard(context, editText);
            return;
        }
        hideSystemKeyboard(context, editText);
        if (showDoneButton) {
            keyboardView.setupDoneButton();
        }
        // The pad holds one input listener, so each call replaces the previous one and the pad
        // then types into the latest editText.
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {
            @Override
            public void onInput(String key) {
                // getSelectionStart is -1 when the field has no cursor, and clamping it to 0
                // inserts at the front; the key goes in at the start without removing any selected
                // range.
                int start = Math.max(editText.getSelectionStart(), 0);
                editText.getText().insert(start, key);
            }

            @Override
            public void onDelete() {
                // Removes the one character before the cursor; at position 0, or with no cursor
                // (-1), nothing happens.
                int start = editText.getSelectionStart();
                if (start > 0) {
                    editText.getText().delete(start - 1, start);
                }
            }
        });
        keyboardView.setOnDoneListener(() -> {
            // The pad is hidden before the callbacks run, so listeners already see it gone.
            hideKeyboard(context, keyboardView);
            if (keyboardListener != null) {
                keyboardListener.onVisibilityChanged(false);
            }
            if (inputCompleteListener != null) {
                inputCompleteListener.onInputComplete();
            }
        });
        // The visible callback fires only when the pad goes from hidden to shown, so repeated
        // calls on an open pad stay silent.
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            if (keyboardListener != null) {
                keyboardListener.onVisibilityChanged(true);
            }
        }
    }

    /** Hides the pad; true when it was showing. */
    public static boolean hideKeyboard(Context context, TTCJPayKeyboardView keyboardView) {
        if (keyboardView == null || keyboardView.getVisibility() != View.VISIBLE) {
            return false;
        }
        keyboardView.setVisibility(View.GONE);
        return true;
    }

    /** Hides the pad and tells listener; true when it was showing. */
    public static boolean hideKeyboard(Context context, TTCJPayKeyboardView keyboardView, KeyboardListener listener) {
        // The listener hears false only when this call did the hiding; a pad that is null or
        // already hidden just returns false.
        boolean wasShown = hideKeyboard(context, keyboardView);
        if (wasShown && listener != null) {
            listener.onVisibilityChanged(false);
        }
        return wasShown;
    }

    public static boolean isKeyboardShown(Context context, TTCJPayKeyboardView keyboardView, EditText editText) {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    public static void showSystemKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSystemKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Any view in the window works here, because only its window token is used.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideAllKeyboards(Context context) {
        // Acts only on the system keyboard, and only when context is an Activity with a focused
        // view; otherwise nothing happens.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideSystemKeyboard(context, ((Activity) context).getCurrentFocus());
        }
    }
}
