/*
 * Clamps negative input to zero and does not wrap minutes at an hour, so 3,600,000 ms gives
 * "60:00".
 */
package com.lm.components.utils;

import java.util.Locale;

public class TimeUtils {
    /** Milliseconds as mm:ss, e.g. 75000 gives "01:15". */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
