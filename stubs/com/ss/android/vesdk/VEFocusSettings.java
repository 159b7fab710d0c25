/*
 * Holds a point and the view's size and density as fixed values, plus focus and metering flags
 * (both true initially) and an optional face focus point.
 */
package com.ss.android.vesdk;

import com.ss.android.vesdk.camera.IVECameraArea;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFocusSettings, a focus (or metering) point in a view
 * of the given size.
 */
public class VEFocusSettings {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final float density;
    private boolean needFocus = true;
    private boolean needMetering = true;
    private IVECameraArea.IVECameraFaceFocusPoint faceFocusPoint;

    public VEFocusSettings(int x, int y, int width, int height, float density) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    public boolean isNeedFocus() {
        return needFocus;
    }

    public void setNeedFocus(boolean needFocus) {
        this.needFocus = needFocus;
    }

    public boolean isNeedMetering() {
        return needMetering;
    }

    public void setNeedMetering(boolean needMetering) {
        this.needMetering = needMetering;
    }

    public IVECameraArea.IVECameraFaceFocusPoint getFaceFocusPoint() {
        return faceFocusPoint;
    }

    public void setFaceFocusPoint(IVECameraArea.IVECameraFaceFocusPoint faceFocusPoint) {
        this.faceFocusPoint = faceFocusPoint;
    }
}
