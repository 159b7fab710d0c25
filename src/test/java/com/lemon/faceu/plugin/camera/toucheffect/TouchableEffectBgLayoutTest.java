/*
 * Feeds a two-finger twist to TouchableEffectBgLayout as synthetic MotionEvents and keeps the last
 * rotation its outer gesture listener receives. The second finger sits to the left of the first.
 * There the angle of the line between them wraps between +π and −π. The test therefore checks that
 * a small turn across that wrap is reported as small.
 */
package com.lemon.faceu.plugin.camera.toucheffect;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.ss.android.vesdk.VETouchPointer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchableEffectBgLayoutTest {

    @Test
    public void aTwistAcrossTheLeftwardDirectionTurnsSmoothly() {
        float[] rotation = new float[1];
        TouchableEffectBgLayout layout = new TouchableEffectBgLayout(RuntimeEnvironment.getApplication());
        layout.setEnableTouchable(true);
        // Every callback returns true; only onRotation keeps its value.
        layout.setOuterGestureLsn(new TouchableEffectBgLayout.OuterGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onUp(MotionEvent event) { return true; }
            @Override public boolean onSingleTap(MotionEvent e) { return true; }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return true; }
            @Override public boolean onScale(float scaleFactor) { return true; }
            @Override public boolean onScaleEnd(float f) { return true; }
            @Override public boolean onRotation(float r) { rotation[0] = r; return true; }
            @Override public boolean onRotationEnd(float f) { return true; }
            @Override public void onTouchPointer(VETouchPointer pointer, MotionEvent e) { }
        });

        // the second finger sits left of the first, just below the line, then just above it
        layout.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        // Pointer index 1 goes down, encoded in the action's index bits; the second finger is at
        // (100, 210).
        layout.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10));
        // The move puts it at (100, 190): the line's angle goes from about π − 0.0997 to about −π
        // + 0.0997, a raw jump near 2π.
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, -10));

        // The expected turn is 2·atan2(10, 100) ≈ 0.199 rad, within 0.001.
        assertEquals(2 * Math.atan2(10, 100), rotation[0], 0.001);
    }

    /** The first finger at (200, 200); with a y offset, a second one 100 to its left. */
    private static MotionEvent event(int action, float secondDy) {
        // ACTION_DOWN carries only the first finger; the pointer-down and move events carry both.
        boolean two = action != MotionEvent.ACTION_DOWN;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[two ? 2 : 1];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[props.length];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 - 100 * i;
            coords[i].y = 200 + secondDy * i;
        }
        return MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
