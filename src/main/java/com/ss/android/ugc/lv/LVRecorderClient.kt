/*
 * Holds process-wide recorder state in a singleton. init copies the settings, monitor, reporter,
 * logger and app field from one configuration and marks the client ready; ensureInit throws until
 * then, and destroy clears it. Event reporting and entity lookup do nothing or return null while
 * their backing fields are unset.
 */
package com.ss.android.ugc.lv

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.ugc.lv.setting.VEPlatformSetting
import com.ss.android.vesdk.VEAppField

object LVRecorderClient {
    private var settingConfig: ISettingConfig? = null
    private var setting: VEPlatformSetting? = null
    internal var monitor: IRecordPresenterMonitor? = null
    private var reporter: IReporter? = null
    internal var logger: IASLogger? = null
    internal var appField: VEAppField? = null
    internal var isInHighResolutionABTest: Boolean = false

    /**
     * Volatile so that a write made by init or destroy on one thread is seen by ensureInit on
     * another.
     */
    @Volatile
    private var inited: Boolean = false

    fun init(configuration: IRecorderConfiguration) {
        settingConfig = configuration.settingConfig()
        // The !! throws if the configuration returned no setting config, before any later field is
        // assigned.
        setting = VEPlatformSetting(settingConfig!!).also {
            it.init()
        }
        monitor = configuration.logMonitor()
        reporter = configuration.eventReporter()
        logger = configuration.logger()
        appField = configuration.clientConfig()

        inited = true
        isInHighResolutionABTest = configuration.enableHighResolutionRecord()
        Log.d("LVRecorderClient", "enableHighResolution $isInHighResolutionABTest")
    }

    fun ensureInit() {
        if (!inited) {
            throw IllegalStateException("LVRecorderClient is not init")
        }
    }

    /**
     * A call with only a key resolves to the one-parameter overload below, so this default map is
     * used only when the map is passed explicitly.
     */
    fun onEvent(key: String, data: Map<String, String> = emptyMap()) {
        reporter?.apply {
            if (data.isEmpty()) {
                report(key)
            } else {
                report(key, data)
            }
        }
    }

    fun onEvent(key: String) {
        reporter?.report(key)
    }

    fun <T> getEntity(clazz: Class<T>): T? {
        return setting?.getEntity(clazz)
    }

    fun startRecord(context: Activity, intent: Intent) {
        LVRecordActivity.startActivity(context, intent)
    }

    /**
     * isInHighResolutionABTest is not reset here and keeps its last value.
     */
    fun destroy() {
        settingConfig = null
        setting = null
        monitor = null
        reporter = null
        logger = null
        appField = null
        inited = false
    }
}
