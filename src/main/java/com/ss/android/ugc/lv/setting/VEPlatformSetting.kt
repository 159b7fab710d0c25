/*
 * Supplies the GridSection through which the grid config provider fetches and stores remote
 * configuration. Saving, reading, the device id and HTTP GET are all passed to the ISettingConfig
 * in settingService, and logging goes to Logcat at info level. Each getSettingConfig call builds a
 * new section whose query parameters, including a freshly fetched device id, are fixed when it is
 * created.
 */
package com.ss.android.ugc.lv.setting

import android.os.Build
import android.util.Log
import com.bytedance.ies.ugc.GridConfigProvider
import com.bytedance.ies.ugc.GridSection
import com.ss.android.ugc.lv.ISettingConfig
import java.net.URLEncoder

class VEPlatformSetting(var settingService: ISettingConfig) : GridConfigProvider() {

    override fun getSettingConfig(): GridSection {
        return object : GridSection() {

            /**
             * Built once when the section is constructed; device_type is URL-encoded as UTF-8 so
             * model names with spaces stay valid in a query string.
             */
            val params: Map<String, String> = mapOf(
                Pair("aid", "33"),
                Pair("device_platform", "android"),
                Pair("os_version", Build.VERSION.SDK_INT.toString()),
                Pair("version_code", (-1).toString()),
                Pair("device_id", onGetDeviceId()),
                Pair("default", 0.toString()),
                Pair("debug", 0.toString()),
                Pair("device_type", URLEncoder.encode(Build.MODEL, "UTF-8"))
            )

            override fun onGetQueryParams(): Map<String, String> {
                return params
            }

            /**
             * settingService is a var read through the outer instance on every call, so assigning
             * a new one redirects sections that already exist.
             */
            override fun onSaveConfig(key: String, value: String?) {
                settingService.onSaveConfig(key, value)
            }

            override fun onGetConfig(key: String, value: String): String {
                return settingService.onGetConfig(key, value)
            }

            override fun onGetDeviceId(): String {
                return settingService.onGetDeviceId()
            }

            override fun httpGet(url: String): String {
                return settingService.httpGet(url)
            }

            override fun log(key: String, message: String) {
                Log.i(key, message)
            }

            override fun callerName(): String {
                return "asve_config"
            }

            /**
             * 120 * 60 * 1000 = 7,200,000 ms, two hours; the product fits in Int before it is
             * widened to Long.
             */
            override fun onRefreshInterval(): Long {
                return (120 * 60 * 1000).toLong()
            }
        }
    }
}
