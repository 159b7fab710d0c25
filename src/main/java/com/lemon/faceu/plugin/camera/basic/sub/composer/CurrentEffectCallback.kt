/*
 * Keeps a set of the effect types the composer has reported, adding each type when it is applied
 * and removing it when it is cleared, so isApplied answers for one type at a time. After each
 * change, both callbacks ask the provider for the current effect and write a log line only when
 * that effect's type matches.
 */
package com.lemon.faceu.plugin.camera.basic.sub.composer

import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.plugin.effect.composer.EffectComposer
import com.lemon.faceu.plugin.effect.composer.EffectAppliedListener
import com.lemon.faceu.sdk.utils.FuLog

/**
 * Follows which effect types the composer has applied, and logs when the current effect's type is
 * applied or cleared.
 */
class CurrentEffectCallback(private val composer: EffectComposer, private val provider: EffectProvider) : EffectAppliedListener {

    fun interface EffectProvider {
        fun getCurrentEffect(): IEffectInfo?
    }

    /**
     * A type applied twice is stored once, so a single clear removes it however many times it was
     * applied.
     */
    private val appliedTypes = HashSet<Int>()

    fun isApplied(effectType: Int): Boolean = appliedTypes.contains(effectType)

    override fun onEffectApplied(effectType: Int) {
        appliedTypes.add(effectType)
        logCurrent("applied", effectType)
    }

    override fun onEffectCleared(effectType: Int) {
        appliedTypes.remove(effectType)
        logCurrent("cleared", effectType)
    }

    private fun logCurrent(what: String, effectType: Int) {
        val current = provider.getCurrentEffect()
        // A null current effect, or one of another type, logs nothing. For example, a current type
        // of 5 with a cleared type of 3 stays silent.
        if (current != null && current.detailType == effectType) {
            FuLog.i(TAG, "current effect $what, id:${current.resourceId}, type:$effectType")
        }
    }

    companion object {
        private const val TAG = "CurrentEffectCallback"
    }
}
