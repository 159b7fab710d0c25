/*
 * Keeps one shared instance that listens to the device orientation sensor for an activity and, in
 * mode 2, turns each sensor angle into a requested screen orientation for that activity.
 * startListening stores the activity weakly and enables the listener, and every reading goes to
 * handleOrientationChanged. That method reports the raw angle to the callback, maps the angle to
 * one of four orientations, and applies it only when it differs from the stored mOrientation. stop
 * disables the listener and clears the activity, mode, stored orientation and callback, so a later
 * session must set them again.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class OrientationManager {
    /**
     * Created eagerly and returned by getInstance, so every caller shares the same listener, mode,
     * callback and stored orientation.
     */
    private static OrientationManager INSTANCE = new OrientationManager();

    /**
     * onRawOrientationChanged receives every reading in any mode; onOrientationApplied fires only
     * right after setRequestedOrientation has been called on the activity.
     */
    public interface OrientationCallback {
        void onRawOrientationChanged(int currentOrientation);
        void onOrientationApplied(int appliedOrientation);
    }

    private OrientationEventListener orientationListener;

    /**
     * Held weakly so the manager does not keep the activity alive, which is why every use checks
     * get() for null.
     */
    private WeakReference<Activity> activityRef;

    private OrientationCallback callback;

    /**
     * Last orientation requested or set; readings are compared against it, so repeated angles in
     * the same range do not request again.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Any value other than 2, including 0, only forwards raw angles; stop resets it to 0.
     */
    private int mode; // 只有 2 时才跟随传感器旋转

    public static OrientationManager getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A listener left from an earlier call without stop is reused and keeps the context it was
     * built with, but activityRef now points at the new activity, so orientation requests go
     * there.
     */
    public void startListening(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        if (orientationListener == null) {
            initListener();
        }
        orientationListener.enable();
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
            // Dropping the listener makes the next startListening build a fresh one bound to its
            // activity.
            orientationListener = null;
        }
        activityRef = null;
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Mode and callback are cleared here, so callers must call setMode and setCallback again
        // before listening in a new session.
        mode = 0;
        callback = null;
    }

    /**
     * Builds the listener from the activity already stored in activityRef, so activityRef must be
     * assigned first, as startListening does; if the activity has been collected, no listener is
     * created.
     */
    private void initListener() {
        final Activity activity = activityRef == null ? null : activityRef.get();

        if (activity == null) {
            return;
        }

        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientationChanged(orientation);
            }
        };
    }

    /**
     * Returns the stored value, which can differ from the activity's real orientation after
     * setOrientation or after a change recorded while the activity was gone.
     */
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * orientation is the listener's angle in degrees, 0 to 359, or -1 when the device lies flat
     * and no angle can be measured.
     */
    private void handleOrientationChanged(int orientation) {
        if (callback != null) {
            callback.onRawOrientationChanged(orientation);
        }

        switch (mode) {
            case 0:
                break;

            case 2:
                // The portrait range wraps around 0. For example, a reading of 350 passes the >
                // 315 test and a reading of 30 passes the 0..45 test, and both map to portrait.
                if ((orientation >= 0 && orientation <= 45) || (orientation > 315)) { //接近垂直
                    if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        // The stored value changes before the activity check, so if the activity
                        // is gone the change is recorded but not applied and onOrientationApplied
                        // does not fire.
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                } else if ((orientation > 45) && (orientation <= 135)) { // 接近反向横屏
                    if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                } else if ((orientation > 135) && (orientation <= 225)) { //接近反向竖屏
                    if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                } else if ((orientation > 225) && (orientation <= 315)) { //接近横屏
                    if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                } else if (orientation == -1) { //手机平放在桌面上 orientation的值会一直是-1
                    if (activityRef != null && activityRef.get() != null) {
                        if (CJPayBasicUtils.getScreenWidth(activityRef.get()) >= CJPayBasicUtils.getScreenHeight(activityRef.get())) {
                            // 当前activity的方向是横屏
                            if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                activityRef.get().setRequestedOrientation(mOrientation);
                                if (callback != null) {
                                    callback.onOrientationApplied(mOrientation);
                                }
                            }
                        } else if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            // 当前activity的方向是竖屏
                            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                } else {
                    if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(mOrientation);
                            if (callback != null) {
                                callback.onOrientationApplied(mOrientation);
                            }
                        }
                    }
                }
                break;
        }
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the value without calling setRequestedOrientation, which only changes what the next
     * reading counts as a change. For example, after setting LANDSCAPE, a reading of 270 triggers
     * nothing.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
