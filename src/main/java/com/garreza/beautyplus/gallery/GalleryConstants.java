package com.garreza.beautyplus.gallery;

import com.lemon.faceu.common.constants.Constants;

/** Sizes and folders of the album screens. */
public final class GalleryConstants {
    /** Edge, in pixels, of the grid and folder-list thumbnails. */
    public static final int THUMB_SIZE = 200;
    /** Root of the album's disk caches, ending with a separator. */
    public static final String CACHE_ROOT = Constants.volatileCacheDir + "/gallery/";

    private GalleryConstants() {
    }
}
