/*
 * Injectable holder that fetches an EffectManager when constructed and keeps a nullable Context
 * supplied later through setContext.
 */
package com.garreza.beautyplus.imageloader

import android.content.Context
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.ss.android.ugc.effectmanager.EffectManager
import javax.inject.Inject

class TemplateServiceInitializer @Inject constructor() {

    /**
     * Resolved once per instance, when the injector constructs it.
     */
    private val effectManager: EffectManager = EffectManagerHolder.instance.getEffectManager()

    private var context: Context? = null

    companion object {
        const val TAG = "TemplateServiceInitializer"
    }

    fun setContext(context: Context) {
        this.context = context
    }

}
