/*
 * Implements PushSettings by keeping the raw push_keepalive JSON string in mStorage and serving a
 * parsed PushConfig. updateSettings stores a new string whenever a settings payload carries that
 * key and drops the cached parse. getPushConfig reads the cache first, then parses the stored
 * string with Gson. It falls back to a PushConfigDefaults-based value when nothing is stored or
 * parsing fails.
 */
package com.garreza.beautyplus.settings

import com.garreza.beautyplus.settings.video.PushConfig
import com.garreza.beautyplus.settings.video.PushConfigDefaults
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.g
import com.bytedance.news.common.settings.b.c_2
import com.bytedance.news.common.settings.b.d_2
import com.bytedance.news.common.settings.b.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class `PushSettings$$Impl`
constructor(private val mStorage: g?) :
    PushSettings {
    companion object {
        /**
         * Compared with the version saved under the preference key. A mismatch makes
         * updateSettings overwrite the saved version and load settings even when none were passed
         * in.
         */
        private const val VERSION = 63957379
        private val GSON: Gson = Gson()
    }

    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    // Holds parsed PushConfig objects by key, so the stored JSON is parsed once. updateSettings
    // removes the entry when it stores a new string.
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    // Builds a PushConfigDefaults when asked for that class and returns null for any other class.
    // It is passed to every default-value lookup in getPushConfig.
    private val mInstanceCreator: d_2 =
        object : d_2() {
            override fun <T> K(c: Class<T>): T? {
                return if (c == PushConfigDefaults::class.java) PushConfigDefaults() as T else null
            }
        }

    private val mExposedManager = com.bytedance.news.common.settings.api.b.a_2.da(com.bytedance.news.common.settings.b.a_2.getContext())

    // With a null argument, settings are loaded only on a version change or when aJ returns true;
    // otherwise nothing is written.
    override fun updateSettings(settings: com.bytedance.news.common.settings.api.d_2?) {
        var settings: com.bytedance.news.common.settings.api.d_2? = settings
        val spUtils = h.dc(com.bytedance.news.common.settings.b.a_2.getContext())
        if (settings == null) {
            val version = spUtils.gW("push_keepalive_settings_com.garreza.beautyplus.settings.PushSettings")
            if (VERSION != version) {
                spUtils.v("push_keepalive_settings_com.garreza.beautyplus.settings.PushSettings", VERSION)
                settings = com.bytedance.news.common.settings.b.f.db(
                    com.bytedance.news.common.settings.b.a_2.getContext()
                ).gT("")
            } else {
                val updated = spUtils.aJ("push_keepalive_settings_com.garreza.beautyplus.settings.PushSettings", "")
                if (updated) {
                    settings = com.bytedance.news.common.settings.b.f.db(
                        com.bytedance.news.common.settings.b.a_2.getContext()
                    ).gT("")
                }
            }
        }
        if (settings != null && mStorage != null) {
            val jsonObject: JSONObject? = settings.Oy()
            // A payload without push_keepalive leaves the stored string and the cache untouched,
            // but storage is still applied and the token is still recorded.
            if (jsonObject != null && jsonObject.has("push_keepalive")) {
                mStorage.putString("push_keepalive", jsonObject.optString("push_keepalive"))
                mCachedSettings.remove("push_keepalive")
            }
            mStorage.apply()
            spUtils.aI("push_keepalive_settings_com.garreza.beautyplus.settings.PushSettings", settings.getToken())
        }
    }

    private val iEnsure: IEnsure? =
        ServiceManager.getService(IEnsure::class.java)

    override fun getPushConfig(): PushConfig {
        mExposedManager!!.gP("push_keepalive")
        var value: PushConfig?
        if (mCachedSettings.containsKey("push_keepalive")) {
            value = mCachedSettings["push_keepalive"] as PushConfig?

            if (value == null) {
                value = c_2.a(PushConfigDefaults::class.java, mInstanceCreator).bsX()
                if (iEnsure != null) {
                    iEnsure.ensureNotReachHere("value == null push_keepalive")
                }
            }
        } else {
            if (mStorage != null && mStorage.contains("push_keepalive")) {
                val json = mStorage.getString("push_keepalive")
                // Unparsable JSON falls back to defaults and reports the bad string through
                // IEnsure when that service exists. The default is then cached, so the error is
                // reported once until updateSettings stores a new string.
                try {
                    value = GSON.fromJson<PushConfig>(
                        json,
                        object :
                            TypeToken<PushConfig>() {}.type
                    )
                } catch (e: Exception) {
                    value = c_2.a(PushConfigDefaults::class.java, mInstanceCreator).bsX()
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "gson from json error$json")
                    }
                    e.printStackTrace()
                }
            } else {
                value = c_2.a(PushConfigDefaults::class.java, mInstanceCreator).bsX()
            }
            if (value != null) {
                mCachedSettings.put("push_keepalive", value)
            }
        }
        return value!!
    }
}
