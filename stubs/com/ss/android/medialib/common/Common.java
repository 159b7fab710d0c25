package com.ss.android.medialib.common;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): Common.
 */
public class Common {

    public interface IShotScreenCallback {
        void onShotScreen(int ret);
    }
}
