/*
 * A six-slot digit field that is filled only through appendText, deleteText and clearText, because
 * the system keyboard is kept closed. It draws one underline per slot. Each edit sets
 * focusPosition to the current text length and redraws, so onDraw gives that slot's underline
 * focusColor and the other slots grey. After setInputCompleted(true), every underline stays grey
 * until deleteText or clearText resets the flag; appendText leaves the flag as it is.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box SMS code field typed from the SDK's number pad: digits are appended and deleted at the
 * end, and the box under the next digit is underlined in focusColor.
 */
public class TTCJPayVerificationCodeEditText extends EditText {
    /**
     * Slot count, used by the length filter, the append guard and the underline loop alike.
     */
    public static final int LENGTH = 6;
    /** Colour (#RRGGBB) of the focused box's underline, shared by all code fields. */
    public static String focusColor = "#2A90D7";

    /**
     * A single paint serves every underline. onDraw recolours it per slot, and its stroke width
     * also sets how far the lines sit above the bottom edge.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusPosition;
    private boolean inputCompleted;

    public TTCJPayVerificationCodeEditText(Context context) {
        this(context, null);
    }

    public TTCJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at six characters whatever writes to it, including multi-character
        // appends.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // The keyboard stays hidden on focus, so digits arrive only from callers of appendText.
        setShowSoftInputOnFocus(false);
        // The stroke is 2dp wide, for example 6px at density 3.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Where the next digit goes: the number typed so far. */
    public int getCurrentPosition() {
        return getText().length();
    }

    public int getLastInputPosition() {
        // Index of the last typed digit, clamped to 0. An empty field and a one-digit field both
        // give 0; four digits give 3.
        return Math.max(getText().length() - 1, 0);
    }

    public void appendText(String text) {
        if (getText().length() < LENGTH) {
            getText().append(text);
        }
        // Focus follows the length, so after the sixth digit focusPosition is 6. That matches no
        // slot, and every underline is grey.
        setUnderlineFocusColor(getCurrentPosition());
    }

    public void deleteText() {
        int length = getText().length();
        if (length > 0) {
            getText().delete(length - 1, length);
        }
        // A deletion reopens input, so the focus underline shows again.
        inputCompleted = false;
        setUnderlineFocusColor(getCurrentPosition());
    }

    public void clearText() {
        getText().clear();
        inputCompleted = false;
        setUnderlineFocusColor(0);
    }

    public void setInputCompleted(boolean completed) {
        inputCompleted = completed;
        invalidate();
    }

    public void setUnderlineFocusColor(int position) {
        focusPosition = position;
        invalidate();
    }

    private static int parseFocusColor() {
        try {
            return Color.parseColor(focusColor);
        } catch (IllegalArgumentException | NullPointerException e) {
            // A null or unreadable focusColor falls back to the field's initial colour.
            return Color.parseColor("#2A90D7");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slot is a sixth of the width, and its line is inset by 10% of a slot at each end.
        // At 600px a slot is 100px, and slot 0 runs from 10 to 90.
        float box = getWidth() / (float) LENGTH;
        float y = getHeight() - linePaint.getStrokeWidth();
        for (int i = 0; i < LENGTH; i++) {
            linePaint.setColor(!inputCompleted && i == focusPosition ? parseFocusColor() : Color.parseColor("#E8E8E8"));
            canvas.drawLine(i * box + box * 0.1f, y, (i + 1) * box - box * 0.1f, y, linePaint);
        }
    }
}
