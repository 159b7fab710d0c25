/*
 * Keeps the face count of the latest detection and the sample size that detection runs at, and
 * passes each raw attribute and detect result to every registered listener. onFaceInfo updates the
 * count and notifies on every call, even when the count has not changed. getRatio maps a width and
 * height to a preview ratio mode by comparing the long side with the short side.
 */
package com.lemon.faceu.plugin.camera.detect;

import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the latest face-detect result of the preview (how many faces) and the frame size face
 * detection runs at, and tells listeners of each result.
 */
public class FaceDetectTracker {

    public interface FaceInfoListener {
        void onFaceInfo(VEFaceAttributeInfo faceAttributeInfo, VEFaceDetectInfo faceDetectInfo);
    }

    public static final FaceDetectTracker instance = new FaceDetectTracker();

    private final List<FaceInfoListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a read on another thread sees the count from the latest result.
     */
    private volatile int faceCount;
    private int detectWidth;
    private int detectHeight;

    private FaceDetectTracker() {
    }

    public void addListener(FaceInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FaceInfoListener listener) {
        listeners.remove(listener);
    }

    public void onFaceInfo(VEFaceAttributeInfo attributeInfo, VEFaceDetectInfo detectInfo) {
        // A null detect result or a null face array counts as zero faces; otherwise the array
        // length is the count.
        faceCount = detectInfo == null || detectInfo.getInfo() == null ? 0 : detectInfo.getInfo().length;
        for (FaceInfoListener listener : listeners) {
            listener.onFaceInfo(attributeInfo, detectInfo);
        }
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setDetectSampleSize(int width, int height) {
        this.detectWidth = width;
        this.detectHeight = height;
    }

    public int getDetectWidth() {
        return detectWidth;
    }

    public int getDetectHeight() {
        return detectHeight;
    }

    /**
     * The preview ratio mode of a frame size: 2 for 1:1, 1 for 3:4, 3 for 9:16, else 0 (full).
     */
    public static int getRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // Orientation does not matter: 960x1280 and 1280x960 both give 1.333, which is mode 1.
        float r = Math.max(width, height) / (float) Math.min(width, height);
        // Each test allows 0.05 either side of its ratio. So 1080x1920 (1.778) is mode 3, while
        // 1080x2340 (2.167) matches none and returns 0.
        if (Math.abs(r - 1f) < 0.05f) {
            return 2;
        }
        if (Math.abs(r - 4f / 3f) < 0.05f) {
            return 1;
        }
        if (Math.abs(r - 16f / 9f) < 0.05f) {
            return 3;
        }
        return 0;
    }
}
