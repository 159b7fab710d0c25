package com.ss.android.medialib.listener;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): NativeInitListener.
 */
public interface NativeInitListener {

    void onNativeInitCallBack(int ret);

    void onNativeInitHardEncoderRetCallback(int code, int ret);
}
