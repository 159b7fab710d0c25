/*
 * Imitates the VE SDK camera without any hardware. open, close and switchCamera only set flags and
 * tell the attached recorder at once. The state listener hears of an opening later, on the main
 * looper. Zoom calls pass the value straight to the zoom listeners. takePicture posts a blank
 * frame of the preview size, or a failure if the camera is closed by the time the post runs.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.ttve.model.VEFrame;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECameraCapture, the camera device. Opening always
 * succeeds at once; pictures are plain frames of the preview size.
 */
public class VECameraCapture implements ICameraCapture, ICameraPreview {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VECameraSettings cameraSettings = new VECameraSettings();
    private VEListener.VECameraStateExtListener stateListener;
    private VERecorder.VECameraZoomListener zoomListener;
    private VERecorder.VESATZoomListener satZoomListener;
    private VEListener.VEPictureSizeCallback pictureSizeListener;
    private VERecorder recorder;
    VECameraSettings.CAMERA_FLASH_MODE flashMode = VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF;
    private boolean opened;
    private boolean previewing;
    private float zoom = 1f;

    public VECameraCapture() {
    }

    void attachRecorder(VERecorder recorder) {
        this.recorder = recorder;
    }

    public int init(Context context, VECameraSettings settings) {
        if (settings != null) {
            this.cameraSettings = settings;
        }
        return 0;
    }

    public int open() {
        opened = true;
        int type = cameraSettings.getCameraFacing().ordinal();
        handler.post(() -> {
            if (stateListener != null) {
                stateListener.cameraOpenSuccess();
                // Info 2: the opened camera's type, as the SDK reports it after opening.
                stateListener.onInfo(2, type, "");
            }
        });
        if (recorder != null) {
            recorder.onCameraOpened(type);
        }
        return 0;
    }

    public int close() {
        opened = false;
        previewing = false;
        if (recorder != null) {
            recorder.onCameraClosed();
        }
        return 0;
    }

    public boolean isOpened() {
        return opened;
    }

    public int startPreview() {
        previewing = opened;
        return opened ? 0 : -1;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public VECameraSettings getCameraSettings() {
        return cameraSettings;
    }

    public int switchCamera(VECameraSettings settings) {
        if (settings != null) {
            cameraSettings = settings;
        }
        close();
        return open();
    }

    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        this.stateListener = listener;
    }

    public void setZoomListener(VERecorder.VECameraZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setSATZoomListener(VERecorder.VESATZoomListener listener) {
        this.satZoomListener = listener;
    }

    public void setPictureSizeListener(VEListener.VEPictureSizeCallback listener) {
        this.pictureSizeListener = listener;
    }

    public void queryZoomAbility() {
        if (zoomListener != null) {
            zoomListener.onZoomSupport(cameraSettings.getCameraFacing().ordinal(), true, false, 8f, null);
        }
    }

    public void startZoom(float zoom) {
        zoomV2(zoom);
    }

    public void zoomV2(float zoom) {
        this.zoom = zoom;
        if (zoomListener != null) {
            zoomListener.onChange(cameraSettings.getCameraFacing().ordinal(), zoom, true);
        }
        if (satZoomListener != null) {
            satZoomListener.onChange(0, zoom);
        }
    }

    public int switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE mode) {
        this.flashMode = mode;
        return 0;
    }

    public boolean isTorchSupported() {
        return cameraSettings.getCameraFacing() == VECameraSettings.CAMERA_FACING_ID.FACING_BACK;
    }

    public int focusAtPoint(int width, int height, float density, int x, int y) {
        return opened ? 0 : -1;
    }

    public float[] getFOV() {
        return new float[]{60f, 45f};
    }

    public interface FOVCallback {
        void onResult(float[] fov);
    }

    /**
     * The field of view (horizontal, vertical degrees) handed to the callback.
     */
    public void getFOV(FOVCallback callback) {
        callback.onResult(getFOV());
    }

    public void setFeatureParameters(Bundle bundle) {
    }

    public void queryFeatures(Bundle bundle) {
    }

    public void takePicture(VECameraSettings.PictureCallback callback) {
        VESize size = cameraSettings.getPreviewSize();
        handler.post(() -> {
            if (!opened) {
                callback.onTakenFail(new IllegalStateException("camera not open"));
            } else {
                callback.onPictureTaken(VEFrame.createIntArrayFrame(size.width, size.height));
            }
        });
    }
}
