/*
 * Builds a three-column grid of TextView keys in code and forwards taps to two listener slots.
 * Character keys call onInput with their own text, the delete key calls onDelete, and the done key
 * calls onDone. The done key starts hidden and setupDoneButton shows it. hideExtraKey blanks and
 * disables the extra key.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The SDK's number pad for card numbers, ID numbers, amounts and codes: 1-9, an extra key (X for
 * ID numbers, "." for amounts), 0 and delete, plus an optional done key.
 */
public class TTCJPayKeyboardView extends GridLayout {

    public interface KeyboardInputListener {
        void onInput(String key);

        void onDelete();
    }

    public interface KeyboardDoneListener {
        void onDone();
    }

    /**
     * Read at tap time, so keys built before a listener is set still reach it; with a null
     * listener, taps do nothing.
     */
    private KeyboardInputListener inputListener;
    private KeyboardDoneListener doneListener;
    private TextView extraKey;
    private TextView doneKey;

    public TTCJPayKeyboardView(Context context) {
        this(context, null);
    }

    public TTCJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setupKeyboard();
    }

    /** Lays out the keys; the extra key types X. */
    public void setupKeyboard() {
        // Clearing first lets a repeat call build a fresh pad, which also hides the done key again
        // and restores the extra key.
        removeAllViews();
        // With three columns, 1-9 fill three rows, then the extra key, 0 and delete form the
        // fourth row, and the done key starts a fifth.
        for (int i = 1; i <= 9; i++) {
            addKey(String.valueOf(i));
        }
        extraKey = addKey("X");
        addKey("0");
        TextView delete = key("\u232B");
        delete.setOnClickListener(v -> {
            if (inputListener != null) {
                inputListener.onDelete();
            }
        });
        addView(delete);
        doneKey = key("\u5b8c\u6210");
        doneKey.setVisibility(GONE);
        doneKey.setOnClickListener(v -> {
            if (doneListener != null) {
                doneListener.onDone();
            }
        });
        addView(doneKey);
    }

    public void setupDoneButton() {
        doneKey.setVisibility(VISIBLE);
    }

    /** Amount pads have no extra key. */
    public void hideExtraKey() {
        // Both steps are needed: the click lambda sends the text captured at build time, so a
        // blanked but enabled key would still type X, and the isEnabled check in addKey drops it.
        extraKey.setText("");
        extraKey.setEnabled(false);
    }

    private TextView addKey(final String text) {
        TextView key = key(text);
        key.setOnClickListener(v -> {
            if (inputListener != null && key.isEnabled()) {
                inputListener.onInput(text);
            }
        });
        addView(key);
        return key;
    }

    private TextView key(String text) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        // Converts 54 dp to pixels, e.g. 162 px at density 3.
        key.setMinHeight((int) (54 * getResources().getDisplayMetrics().density));
        // Weight 1 on both specs, with a width of 0, makes the keys share the space equally
        // instead of sizing to their text.
        LayoutParams params = new LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        key.setLayoutParams(params);
        return key;
    }

    public void setOnKeyListener(KeyboardInputListener listener) {
        inputListener = listener;
    }

    public void setOnDoneListener(KeyboardDoneListener listener) {
        doneListener = listener;
    }
}
