/*
 * Lazily created singleton that wraps a CommonSettings object from d_2.J and exposes its push,
 * Android and installed-app-list configs.
 */
package com.garreza.beautyplus.settings

import com.garreza.beautyplus.settings.video.AndroidConfig
import com.garreza.beautyplus.settings.video.PushConfig
import com.bytedance.news.common.settings.d_2
import com.google.gson.Gson
import org.json.JSONObject

class CommonSettingsManager private constructor() {

    val commonSettings: CommonSettings = d_2.J(CommonSettings::class.java)

    fun getPushConfig(): PushConfig = commonSettings.getPushConfig()

    /**
     * A null config gives an empty JSONObject. Otherwise the config is serialized with Gson and
     * parsed back into a JSONObject.
     */
    fun getInstalledAppListJson(): JSONObject {
        val appConfig = commonSettings.getInstalledAppListConfig()
        return if (appConfig != null) {
            val json = Gson().toJson(commonSettings.getInstalledAppListConfig())
            JSONObject(json)
        } else {
            JSONObject()
        }
    }

    fun getAndroidConfig(): AndroidConfig = commonSettings.getAndroidConfig()

    companion object {
        @JvmStatic
        val instance: CommonSettingsManager by lazy { CommonSettingsManager() }
    }


}
