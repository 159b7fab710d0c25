package com.ss.android.medialib;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): FaceBeautyInvoker.
 */
public class FaceBeautyInvoker {

    public interface OnCherEffectParmaCallback {
    }

    public interface OnARTextCountCallback {
    }

    public interface OnARTextContentCallback {
    }
}
