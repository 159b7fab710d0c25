package com.garreza.beautyplus.uimodule.view;

/**
 * Tells an EffectsButton whether a touch at screen coordinates (x, y) has left its touch area.
 */
public interface OutOfBoundsChecker {

    boolean isOutOfBounds(float x, float y);
}
