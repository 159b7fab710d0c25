/*
 * Builds its three children in code, in a horizontal row centred vertically. The title takes the
 * spare width, then come the hint dot and the switch. The checked state and its listener pass
 * straight through to the SwitchCompat.
 */
package com.garreza.beautyplus.uimodule.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row: a title (android:text), an optional red-dot hint and a switch.
 */
public class SwitchPreference extends LinearLayout {

    final TextView title;
    final View hint;
    final SwitchCompat switchView;

    public SwitchPreference(Context context) {
        this(context, null);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        if (attrs != null) {
            // android:text is tried as a string resource first (0 when it is not one), then as a
            // literal value.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            title.setText(textRes != 0 ? context.getString(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        hint = new View(context);
        hint.setBackgroundColor(0xFFFF3B30);
        // Hidden until setHintVisible(true).
        hint.setVisibility(GONE);
        switchView = new SwitchCompat(context);
        // The dot is 6 dp in pixels: at density 3 it is an 18 px square.
        int dot = (int) (6 * context.getResources().getDisplayMetrics().density);
        // Width 0 with weight 1 lets the title fill the remaining space, pushing the dot and the
        // switch to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(hint, new LayoutParams(dot, dot));
        addView(switchView);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // SwitchCompat also calls this listener when setChecked changes the state, not only on
        // user taps.
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setHintVisible(boolean visible) {
        hint.setVisibility(visible ? VISIBLE : GONE);
    }
}
