/*
 * Turns each skeleton result into a state of 1 or 0 and passes on only changes. onSkeletonInfo
 * compares the new state with the stored one and, when they differ, stores it, then calls each
 * plugin listener and then each face-mode callback with the same value. Both lists are
 * copy-on-write, so adding or removing entries during a dispatch leaves the loop in progress
 * unaffected.
 */
package com.lemon.faceu.plugin.camera.detect;

import com.ss.android.vesdk.faceinfo.VESkeletonInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The body-detect state of the preview: state 1 while a body (skeleton) is seen, else 0. Tells
 * plugin listeners of each state change and face-mode callbacks of the matching face mode.
 */
public class BodyDetectTracker {

    public interface PluginListener {
        void onStateChanged(int state);
    }

    public interface FaceModeManagerCallback {
        void onFaceModeChanged(int mode);
    }

    public static final BodyDetectTracker instance = new BodyDetectTracker();

    private final List<PluginListener> listeners = new CopyOnWriteArrayList<>();
    private final List<FaceModeManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile int state;

    private BodyDetectTracker() {
    }

    public void addListener(PluginListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PluginListener listener) {
        listeners.remove(listener);
    }

    public void addCallback(FaceModeManagerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(FaceModeManagerCallback callback) {
        callbacks.remove(callback);
    }

    public void onSkeletonInfo(VESkeletonInfo info) {
        // A null result counts as no body, so it can move the state back to 0.
        int newState = info != null && info.getSkeletonCount() > 0 ? 1 : 0;
        // Repeated frames with the same state notify no one; only a switch between 0 and 1 does.
        if (newState == state) {
            return;
        }
        state = newState;
        for (PluginListener listener : listeners) {
            listener.onStateChanged(newState);
        }
        for (FaceModeManagerCallback callback : callbacks) {
            callback.onFaceModeChanged(newState);
        }
    }

    public int getState() {
        return state;
    }
}
