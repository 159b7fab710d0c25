/*
 * Button that fades when disabled; both constructors pass straight to Button.
 */
package com.android.ttcjpaysdk.theme.widget;

/**
 * The pages' main button.
 */
public class TTCJPayCustomButton extends android.widget.Button {

    public TTCJPayCustomButton(android.content.Context context) {
        super(context);
    }

    public TTCJPayCustomButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** A disabled button is shown faded. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Every setEnabled call resets alpha, 1 when enabled and 0.5 when not, overwriting any
        // alpha set before.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
