package com.ss.android.vesdk.camera;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): IVECameraArea, focus-area callbacks.
 */
public interface IVECameraArea {

    interface IVECameraFaceFocusPoint {
        void focusPoint(float x, float y);
    }
}
