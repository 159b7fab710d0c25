package com.garreza.beautyplus.mc.preview.panel.module.beauty

import com.lemon.dataprovider.EffectRepository
import com.lemon.faceu.common.beauty.BodyLevelManager

/**
 * Whether the beauty panel has its body tab: it has one when the effect data hold the body effect
 * (detail type 21) with body items, which the body tab lists. load() reads that again; the
 * panel's second list (the body list) follows the same switch.
 */
object BeautyConfig {

    var isBodyEnabled: Boolean = false
        private set

    init {
        load()
    }

    fun load() {
        isBodyEnabled = !EffectRepository.getInstance().bodyProvider.getBodyEffects().isNullOrEmpty()
    }

    fun isFilterPanelEnabled(): Boolean = isBodyEnabled

    /** The body items' levels for the looks report, "id:level" joined by commas; "" without a body tab. */
    fun getBodyParams(): String {
        if (!isBodyEnabled) {
            return ""
        }
        val items = EffectRepository.getInstance().bodyProvider.getBodyEffects() ?: return ""
        return items.joinToString(",") { "${it.resourceId}:${BodyLevelManager.instance.getLevel(it.resourceId)}" }
    }
}
