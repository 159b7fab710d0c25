package com.lm.components.imageload;

/** Reports the stages of an image loaded into a view by {@link AppImageLoader}. */
public interface ImageLoadCallback {
    default void onStart() {
    }

    void onSuccess();

    void onFailure();

    default void onRelease() {
    }
}
