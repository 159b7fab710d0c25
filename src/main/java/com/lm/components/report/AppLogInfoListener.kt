package com.lm.components.report

/** Hears AppLog's ids (device and install id) whenever they change. */
interface AppLogInfoListener {
    fun onAppLogInfo(applogInfo: AppLogInfo)
}
