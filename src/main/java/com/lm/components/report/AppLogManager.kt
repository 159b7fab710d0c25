package com.lm.components.report

import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners the AppLog ids; a listener added after the ids are known hears them at once. */
object AppLogManager {
    private val listeners = CopyOnWriteArrayList<AppLogInfoListener>()
    @Volatile
    private var info: AppLogInfo? = null

    @JvmStatic
    fun addAppLogListener(listener: AppLogInfoListener) {
        listeners.add(listener)
        info?.let { listener.onAppLogInfo(it) }
    }

    @JvmStatic
    fun updateAppLogInfo(newInfo: AppLogInfo) {
        info = newInfo
        listeners.forEach { it.onAppLogInfo(newInfo) }
    }
}
