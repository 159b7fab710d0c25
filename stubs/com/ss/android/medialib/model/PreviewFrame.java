package com.ss.android.medialib.model;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): PreviewFrame.
 */
public class PreviewFrame {

    public android.opengl.EGLContext context;
    public int texID;
    public int format;
    public int width;
    public int height;
    public long timeStamp;
}
