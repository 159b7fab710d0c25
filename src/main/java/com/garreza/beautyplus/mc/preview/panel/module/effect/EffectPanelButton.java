/*
 * Contract for a panel button with a highlight state and click listener.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.view.View;

public interface  EffectPanelButton {
    void setHighlighted(boolean isHighlighted);
    void setOnBtnClickListener(View.OnClickListener onBtnClickListeners);
}
