package com.ss.android.medialib;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): FaceBeautyManager.
 */
public class FaceBeautyManager {
}
