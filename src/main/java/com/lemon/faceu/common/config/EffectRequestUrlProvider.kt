package com.lemon.faceu.common.config

import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder

/** The effect list server NetRequester asks: the effect platform host. */
object EffectRequestUrlProvider {
    fun getEffectRequestUrl(): String = EffectManagerHolder.EFFECT_HOST
}
