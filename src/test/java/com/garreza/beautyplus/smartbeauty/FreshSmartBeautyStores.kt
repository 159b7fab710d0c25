package com.garreza.beautyplus.smartbeauty

import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore
import com.lemon.faceu.common.prefs.PreferenceHelper

/**
 * The preference helper, the result store and the facade are process-wide singletons holding the
 * first test application's preferences and group: drop them, so a test reads the preferences of
 * its own application (no scan stored yet, its own group) whatever ran before it.
 */
object FreshSmartBeautyStores {
    fun reset() {
        for ((type, name) in listOf(PreferenceHelper::class.java to "instance", SmartBeautyResultStore::class.java to "instance",
                SmartBeautyFacade::class.java to "mInstance")) {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, null)
        }
    }
}
