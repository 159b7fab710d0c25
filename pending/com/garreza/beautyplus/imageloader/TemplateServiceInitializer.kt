package com.garreza.beautyplus.imageloader

import android.content.Context
import com.lemon.faceu.plugin.camera.basic.sub.effect.EffectManagerHolder
import com.ss.android.ugc.effectmanager.EffectManager
import javax.inject.Inject

class TemplateServiceInitializer @Inject constructor() {

    /**
     * Fetched from the holder when this instance is constructed, before any context is set.
     */
    private val effectManager: EffectManager = EffectManagerHolder.getInstance().getEffectManager()

    /**
     * Stays null until setContext is called.
     */
    private var context: Context? = null

    companion object {
        const val TAG = "TemplateServiceInitializer"
    }

    fun setContext(context: Context) {
        this.context = context
    }

}
