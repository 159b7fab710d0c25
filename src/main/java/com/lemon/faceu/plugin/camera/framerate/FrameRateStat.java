package com.lemon.faceu.plugin.camera.framerate;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Frame intervals of one frame source in a report session: the frame count, the frame rate over
 * the session, the change between the last two intervals (near) and the mean change from the
 * average interval (whole).
 */
public class FrameRateStat {

    static final DecimalFormat formatter = new DecimalFormat("0.00");

    final String key;
    int count;
    float frameRate;
    float nearChangeAbs;
    float wholeChangeAbs;
    private long totalInterval;
    private long lastInterval = -1;
    private float changeSum;

    public FrameRateStat(String key) {
        this.key = key;
    }

    public void addFrameInterval(long interval) {
        count++;
        totalInterval += interval;
        if (lastInterval >= 0) {
            nearChangeAbs = Math.abs(interval - lastInterval);
        }
        lastInterval = interval;
        float average = (float) totalInterval / count;
        changeSum += Math.abs(interval - average);
        wholeChangeAbs = changeSum / count;
        frameRate = totalInterval > 0 ? count * 1000f / totalInterval : 0f;
    }

    /** The source's own fields, or null before its first frame. */
    public HashMap<String, Object> buildReportMap() {
        if (count == 0) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(key + "_count", count);
        map.put(key + "_rate", formatter.format(frameRate));
        map.put(key + "_near_change_abs", formatter.format(nearChangeAbs));
        map.put(key + "_whole_change_abs", formatter.format(wholeChangeAbs));
        return map;
    }
}
