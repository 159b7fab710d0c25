package com.lemon.faceu.plugin.effect.composer

/**
 * Told by the composer when an effect type's nodes are applied or cleared.
 */
interface EffectAppliedListener {
    fun onEffectApplied(effectType: Int)
    fun onEffectCleared(effectType: Int)
}
