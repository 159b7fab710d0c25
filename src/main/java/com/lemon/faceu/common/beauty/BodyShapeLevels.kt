/*
 * Each getter reads one body item's level from EffectLevelStore under type 21, the type
 * BodyLevelManager writes, so values follow its saveLevel and reset.
 */
package com.lemon.faceu.common.beauty

import com.lemon.faceu.common.storage.EffectLevelStore

/**
 * The stored body-shape levels (items 90026–90034, effect type 21) that the style composer keys
 * take.
 */
object BodyShapeLevels {

    /**
     * The item id becomes a decimal string key, e.g. 90026 reads "90026".
     */
    private fun level(id: Long): Int = EffectLevelStore.getInstance()["$id", 21]

    @JvmStatic fun getStyleValue90026(): Int = level(90026)
    @JvmStatic fun getStyleValue90027(): Int = level(90027)
    @JvmStatic fun getStyleValue90028(): Int = level(90028)
    @JvmStatic fun getStyleValue90029(): Int = level(90029)
    @JvmStatic fun getStyleValue90030(): Int = level(90030)
    @JvmStatic fun getStyleValue90031(): Int = level(90031)
    @JvmStatic fun getStyleValue90032(): Int = level(90032)
    @JvmStatic fun getStyleValue90033(): Int = level(90033)
    @JvmStatic fun getStyleValue90034(): Int = level(90034)
}
