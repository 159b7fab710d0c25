package com.lemon.faceu.common.beauty

import com.lemon.faceu.common.storage.EffectLevelStore

/**
 * Levels the camera applies without a panel choice: the clarify (sharpen) level, item 90036 of the
 * smooth type (3).
 */
object EffectDefaults {

    @JvmStatic
    fun getClarifyValue(): Int = EffectLevelStore.getInstance()["90036", 3]
}
