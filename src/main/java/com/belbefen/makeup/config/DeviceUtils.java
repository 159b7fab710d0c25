/*
 * Converts dp to pixels at the screen density, truncating the result: 1.5dp at density 3 gives 4.
 */
package com.belbefen.makeup.config;

import android.content.Context;
import android.util.TypedValue;

public class DeviceUtils {
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
