package com.lemon.faceu.sdk.image;

import android.graphics.Bitmap;

/**
 * Loaders of pictures by url.
 */
public interface ImageLoader {
    /** Called off the main thread with the picture, or null when it could not be loaded. */
    interface Callback {
        void onImageLoaded(String url, Bitmap bitmap);
    }
}
