package com.lemon.faceu.plugin.camera.toucheffect;

/**
 * A long press on the touch layer and its end (release or cancel).
 */
public interface OnLongEventListener {
    void onLongPress();

    void onCancel();
}
