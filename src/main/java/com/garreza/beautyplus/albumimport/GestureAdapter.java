/*
 * Abstract base for GestureBgLayout.GestureListener with every callback left empty and handleTouch
 * returning false, so subclasses override only the callbacks they need.
 */
package com.garreza.beautyplus.albumimport;

import android.view.MotionEvent;

import com.lemon.faceu.plugin.camera.misc.GestureBgLayout;

/**
 * GestureBgLayout 手势回调的空实现
 */

public abstract class GestureAdapter implements GestureBgLayout.GestureListener {
    @Override
    public void onGestureMove(float v) {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onGestureStart() {

    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void onGestureCancel() {

    }
}
