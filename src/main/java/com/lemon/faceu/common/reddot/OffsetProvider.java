/*
 * Supplies an extra offset that RedDot adds to its badge's drawing position.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Point;

public interface OffsetProvider {
    Point getOffset();
}
