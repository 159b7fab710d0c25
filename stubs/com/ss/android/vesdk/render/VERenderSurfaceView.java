package com.ss.android.vesdk.render;

import android.view.SurfaceView;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VERenderSurfaceView, the surface the recorder renders
 * the preview into.
 */
public class VERenderSurfaceView {

    private final SurfaceView surfaceView;
    private boolean surfaceCreated;

    private final int width;
    private final int height;

    public VERenderSurfaceView(int width, int height, SurfaceView surfaceView) {
        this.width = width;
        this.height = height;
        this.surfaceView = surfaceView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void preSurfaceCreated() {
        surfaceCreated = true;
    }

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }
}
