package com.ss.android.medialib;

/**
 * Stand-in for the ByteDance media library (medialib): FaceBeautyManager, beauty settings of the
 * reaction (picture-in-picture) view.
 */
public class FaceBeautyManager {

    private static final FaceBeautyManager INSTANCE = new FaceBeautyManager();
    private float reactionBGAlpha = 1f;

    public static FaceBeautyManager getInstance() {
        return INSTANCE;
    }

    public void updateReactionBGAlpha(float alpha) {
        this.reactionBGAlpha = alpha;
    }

    public float getReactionBGAlpha() {
        return reactionBGAlpha;
    }
}
