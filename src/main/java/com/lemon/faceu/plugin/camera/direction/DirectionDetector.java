/*
 * Turns orientation-sensor readings into one of four direction codes, and keeps a second, "stable"
 * direction that repeated updates step through all four codes. On each sensor event the inner
 * OrientationListener writes mRotation and the static lastOrientation, after shifting the angle by
 * FilterCompat's offset and sense. getDirection and getStableDirection read those values.
 * updateDirection drives the stable value: calls with false advance a counter, and calls with true
 * can reset it when the stable value is opposite the current one. start and stop switch the sensor
 * and do nothing when it is already in that state.
 */
package com.lemon.faceu.plugin.camera.direction;

import android.content.Context;
import android.view.OrientationEventListener;

import com.lemon.faceu.openglfilter.common.FilterCompat;

/**
 * 主要是计算Device的方向
 */
public class DirectionDetector {

    static final String TAG = "DirectionDetector";

    /**
     * Static, so every instance shares it; holds the adjusted angle, or the raw negative value
     * when the sensor reports none.
     */
    private static int lastOrientation;
    OrientationListener orientationListener;
    /**
     * Number of non-attached updates per step of the stable direction; with the counter wrapping
     * at 12 this gives four steps.
     */
    static final int ORIENTATION_STEPS = 3;
    private boolean fixed = false;
    private boolean running = false;
    DirectionListener listener;
    /**
     * -1 means no opposite-direction reset is recorded, so the next one is allowed to happen.
     */
    private int lastRotation = -1;
    private int mRotation = Direction.DIRECTION_1;
    /**
     * 初始方向，记录初始的frame对应的当前方向
     */
    private int baseRotation;
    /**
     * 稳定的方向
     */
    private int stableDirection;
    /**
     * 方向计数器
     */
    private int sampleCount;

    /**
     * 锁定方向
     */
    private boolean rotationLocked;


    public interface DirectionListener {
        void onDirectionChanged(int degrees);
    }

    public DirectionDetector(boolean fixed, Context context) {
        this.orientationListener = new OrientationListener(context);
        this.fixed = fixed;
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        // Reset to DIRECTION_1 so a restart does not report the value left from the previous run
        // before the first sensor event.
        this.mRotation = Direction.DIRECTION_1;
        this.orientationListener.enable();
    }

    public void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        this.orientationListener.disable();
    }

    public void setListener(DirectionListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return this.running;
    }

    public int getDirection() {
        // In fixed mode the sensor result is overwritten on every read, so callers always see
        // DIRECTION_1.
        if (this.fixed) {
            this.mRotation = Direction.DIRECTION_1;
        }
        return this.mRotation;
    }


    public int getStableDirection() {
        // A zero counter means a cycle is starting, so the base and stable values snap to the
        // current sensor direction.
        if (this.sampleCount == 0) {
            baseRotation = mRotation;
            stableDirection = mRotation;
        }

        return stableDirection;
    }

    public void updateDirection(boolean attachedUpdate) {
        if (attachedUpdate) {
            // True when the stable and current directions are opposite, e.g. stable 3 and
            // mRotation 1 gives (1+2)%4 = 3.
            if (stableDirection == (mRotation + 2) % 4) {
                // direction differs by 2
                if (lastRotation != mRotation) {
                    lastRotation = mRotation;
                    // The lock stops later non-attached updates from clearing lastRotation, so the
                    // same opposite direction cannot reset the cycle twice in a row.
                    rotationLocked = true;
                    stableDirection = mRotation;
                    baseRotation = mRotation;
                    sampleCount = 0;
                } else {
                    rotationLocked = false;
                }
            } else {
                rotationLocked = false;
            }
        } else {
            sampleCount++;
            // The counter runs 0..11, and dividing by ORIENTATION_STEPS gives steps 0..3; e.g.
            // base 1 and count 7 give d 2 and a stable value of (1+2)%4 = 3.
            sampleCount = sampleCount % 12;
            int d = sampleCount / ORIENTATION_STEPS;
            stableDirection = (baseRotation + d) % 4;
            if (!rotationLocked) {
                lastRotation = -1;
            }
        }
    }

    /**
     * 方向取值
     */
    public interface Direction {

        int DIRECTION_0 = 0;

        int DIRECTION_1 = 1;

        int DIRECTION_2 = 2;

        int DIRECTION_3 = 3;
    }

    class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            // The listener gets the raw sensor angle, before the offset and rounding below.
            if (listener != null) {
                listener.onDirectionChanged(degrees);
            }

            if (degrees < 0) {
                // Orientation sensor is telling us that
                // it cannot detect the current orientation
                // (i.e. the phone is laying flat on the table)
                mRotation = Direction.DIRECTION_1;

            } else {
                // Shifts the angle into the frame set by FilterCompat before it is rounded to a
                // quadrant.
                degrees = adjustOrientation(degrees, FilterCompat.getTwelveDegree(), FilterCompat.isDirectionCW());

                // Round off the degrees to the nearest 90.
                if ((0 <= degrees && degrees <= 180 / 4)
                        || ((180 * 7 / 4) <= degrees && degrees < 360)) {
                    mRotation = Direction.DIRECTION_1;
                } else if ((180 / 4) <= degrees && degrees <= (180 * 3 / 4)) {
                    mRotation = Direction.DIRECTION_2;
                } else if ((180 * 3 / 4) <= degrees && degrees <= (180 * 5 / 4)) {
                    mRotation = Direction.DIRECTION_3;
                } else {
                    mRotation = Direction.DIRECTION_0;
                }
            }
            lastOrientation = degrees;
        }
    }
    public int getLastOrientation() {
        return lastOrientation;
    }

    int adjustOrientation(int orientation, int twelveDegree, boolean direction) {
        // Example: angle 30 with offset 90 gives -60; when direction is true this becomes 300, and
        // otherwise 360-(-60) = 420 and then 780, which is 60 mod 360.
        int fixedOrientation = orientation - (twelveDegree % 360);
        if (!direction) {
            fixedOrientation = 360 - fixedOrientation;
        }
        // Adding 360 before the modulo keeps the result in 0..359 when the difference is negative.
        fixedOrientation += 360;
        fixedOrientation = fixedOrientation % 360;
        return fixedOrientation;
    }
}
