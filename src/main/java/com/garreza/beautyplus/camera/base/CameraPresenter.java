package com.garreza.beautyplus.camera.base;

import com.garreza.beautyplus.camera.base.view.CameraViewHolder;

/**
 * The logic of one camera-screen module, over its views and the screen orientation.
 */
public abstract class CameraPresenter {

    protected final CameraViewHolder viewHolder;
    protected int orientation;

    protected CameraPresenter(CameraViewHolder viewHolder, int orientation) {
        this.viewHolder = viewHolder;
        this.orientation = orientation;
    }
}
