/*
 * Draws a badge's value on a canvas already moved to the badge position.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Canvas;

public interface RedDotDrawer<Value> {
    void draw(Canvas canvas, Value value);
}
