package com.garreza.beautyplus.camera.base;

import android.view.View;

import com.garreza.beautyplus.camera.base.view.CameraViewHolder;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;

/**
 * One module of the camera screen: builds its view holder over the root view, then its presenter
 * over that holder.
 */
public abstract class CameraModule {

    protected CameraModule(View rootView, int orientation, ICameraApiController controller) {
        CameraViewHolder viewHolder = createViewHolder(rootView);
        createPresenter(viewHolder, orientation, controller);
    }

    protected abstract CameraViewHolder createViewHolder(View rootView);

    protected abstract void createPresenter(CameraViewHolder viewHolder, int orientation,
                                            ICameraApiController controller);
}
