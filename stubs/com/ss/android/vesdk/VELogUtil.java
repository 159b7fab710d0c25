package com.ss.android.vesdk;

import android.util.Log;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VELogUtil.
 */
public class VELogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
