package com.garreza.beautyplus.gallery.cache;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;

/** The application context the album's background work uses. */
public final class GalleryApp {
    private GalleryApp() {
    }

    public static Context getContext() {
        return FuCore.getCore().getContext();
    }
}
