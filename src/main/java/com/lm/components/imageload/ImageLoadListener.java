package com.lm.components.imageload;

import android.graphics.Bitmap;

/** Receives a bitmap loaded by {@link AppImageLoader#loadBitmap}. */
public interface ImageLoadListener {
    void onImageLoaded(String url, Bitmap bitmap);

    default void onFailed() {
    }
}
