package com.lemon.faceu.plugin.camera.picture;

import com.lemon.faceu.plugin.camera.basic.model.CapturedFrame;

/**
 * The picture of one capture; release() frees its bitmap.
 */
public class PictureResult extends CapturedFrame {

    public PictureResult(int width, int height) {
        super(width, height);
    }

    public void release() {
        if (getBitmap() != null && !getBitmap().isRecycled()) {
            getBitmap().recycle();
        }
        setBitmap(null);
        setFrameInfo(null);
    }
}
