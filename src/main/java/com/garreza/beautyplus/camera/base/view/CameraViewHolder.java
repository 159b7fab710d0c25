package com.garreza.beautyplus.camera.base.view;

/**
 * The views of one camera-screen module, found once from its root view.
 */
public interface CameraViewHolder {
}
