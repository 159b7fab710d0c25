package com.ss.android.medialib.presenter;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): IStickerRequestCallback.
 */
public interface IStickerRequestCallback {

    void onStickerRequested(long requestID, boolean isSuccess);
}
