package com.ss.android.medialib.model;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): PreviewFrame.
 */
public class PreviewFrame {
}
