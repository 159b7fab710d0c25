package com.garreza.beautyplus.imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.garreza.beautyplus.preload.PreloadHelper

/**
 * Readies the image loader and warms libraries and preferences before the template pages first
 * show (MainCameraFragment.showTabFragment); each runs once.
 */
object AppInitializer {
    private var initialized = false
    private var preloaded = false

    @JvmStatic
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        Glide.get(context.applicationContext)
        imageLoader
    }

    @JvmStatic
    fun preload(context: Context) {
        if (preloaded) return
        preloaded = true
        PreloadHelper.preload(context.applicationContext)
    }
}
