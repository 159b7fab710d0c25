package com.lemon.faceu.sdk.image;

import android.graphics.Bitmap;

/**
 * Callbacks of the bitmap loaders.
 */
public final class ImageCallbacks {
    private ImageCallbacks() {
    }

    /** Called on the loader's thread with the loaded bitmap, or null when it could not be loaded. */
    public interface ImageCallback {
        void onBitmapLoaded(String imageKey, Bitmap bitmap);
    }
}
