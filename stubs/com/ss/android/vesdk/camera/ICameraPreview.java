package com.ss.android.vesdk.camera;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): ICameraPreview, a camera whose frames a recorder can
 * preview.
 */
public interface ICameraPreview {
}
