/*
 * CheckBox whose own listener type receives only the new checked state. setOnCheckedChangeListener
 * wraps that listener in a framework listener, and both constructors pass straight to CheckBox.
 */
package com.android.ttcjpaysdk.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Square check box of agreement rows; its listener hears only the new state.
 */
public class TTCJPaySquareCheckBox extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public TTCJPaySquareCheckBox(Context context) {
        super(context);
    }

    public TTCJPaySquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the framework setter, and both store into the same
     * slot, so whichever is called last wins; null clears it.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(isChecked);
            }
        });
    }
}
