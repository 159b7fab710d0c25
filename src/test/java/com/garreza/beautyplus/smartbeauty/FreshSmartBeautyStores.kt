package com.garreza.beautyplus.smartbeauty

import com.garreza.beautyplus.mainpage.MainActivity
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore
import com.lemon.faceu.common.prefs.PreferenceHelper

/**
 * The preference helper, the result store and the facade are process-wide singletons holding the
 * first test application's preferences and group: drop them, so a test reads the preferences of
 * its own application (no scan stored yet, its own group) whatever ran before it. The camera
 * page checks for the scan on the first frames of a process (a static flag): clear it too.
 */
object FreshSmartBeautyStores {
    fun reset() {
        for ((type, name) in listOf(PreferenceHelper::class.java to "instance", SmartBeautyResultStore::class.java to "instance",
                SmartBeautyFacade::class.java to "mInstance")) {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, null)
        }
        // and the camera page's frames come for the first time in this process, as at a launch
        val handled = MainActivity::class.java.getDeclaredField("frameVisibleHandled")
        handled.isAccessible = true
        handled.setBoolean(null, false)
    }
}
