package com.lm.components.logservice.core

import android.content.Context
import com.ss.android.agilelogger.ALog

/** Sets up the file logger: the folder and sizes, or no files at all when logging is off. */
object LogInitializer {
    fun initialize(context: Context, isMain: Boolean, isDebug: Boolean, isEnable: Boolean,
                   maxDirSize: Long, perSize: Long, logDir: String?) {
        val config = ALog.Config()
        config.logDirPath = if (isEnable && logDir != null) logDir else ""
        config.maxDirSize = maxDirSize
        config.perSize = perSize
        ALog.init(config)
        ALog.setDebug(isDebug)
    }
}
