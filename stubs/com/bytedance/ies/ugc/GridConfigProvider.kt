package com.bytedance.ies.ugc

import android.net.Uri
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Stand-in for the VE settings SDK: init() fetches the settings for the client's query parameters
 * from [SETTINGS_URL] (through the client's httpGet, on a background thread) and stores each key
 * with the client; fetches again when asked after the refresh interval. getEntity reads a
 * @SettingsEntity bean from the stored value of its key (null when there is none).
 */
abstract class GridConfigProvider {
    private val gson = Gson()
    @Volatile
    private var lastFetch = 0L

    abstract fun getSettingConfig(): GridSection

    fun init() {
        Thread({ fetch() }, "ve-settings").start()
    }

    fun fetch() {
        val config = getSettingConfig()
        val uri = Uri.parse(SETTINGS_URL).buildUpon()
        config.onGetQueryParams().forEach { (k, v) -> uri.appendQueryParameter(k, v) }
        try {
            val answer = JSONObject(config.httpGet(uri.build().toString()))
            val settings = answer.optJSONObject("data")?.optJSONObject("settings") ?: return
            for (key in settings.keys()) {
                config.onSaveConfig(key, settings.get(key).toString())
            }
            lastFetch = System.currentTimeMillis()
        } catch (e: Exception) {
            config.log(config.callerName(), "settings fetch failed: $e")
        }
    }

    fun <T> getEntity(clazz: Class<T>): T? {
        val config = getSettingConfig()
        if (lastFetch > 0 && System.currentTimeMillis() - lastFetch > config.onRefreshInterval()) init()
        val key = clazz.getAnnotation(SettingsEntity::class.java)?.key ?: return null
        val value = config.onGetConfig(key, "")
        if (value.isEmpty()) return null
        return try {
            gson.fromJson(value, clazz)
        } catch (e: Exception) {
            config.log(config.callerName(), "bad $key: $e")
            null
        }
    }

    companion object {
        const val SETTINGS_URL = "https://ve-settings.example/service/settings/v3/"
    }
}
