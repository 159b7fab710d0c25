package com.lemon.libgraphic

import android.content.Context

/**
 * Stand-in for libgraphic's native loader (LMGraphic): the GL graphic engine is not rebuilt, so
 * init only keeps the application context.
 */
object LMGraphic {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
