/*
 * Starts and adjusts the log pipeline. init stores the directory and passes the flags and size
 * limits to LogInitializer, then may clear logcat and finally installs the default printer on
 * LogHub. The setters forward runtime switches to LogHub.
 */
package com.lm.components.logservice

import com.lm.components.logservice.core.DefaultLogPrinter
import com.lm.components.logservice.core.LogFileConfig
import com.lm.components.logservice.core.LogInitializer
import com.ss.android.agilelogger.ALog

object LogManager {

    /**
     * This is null until init runs, so getLogDir returns an empty string before then.
     */
    private var logDir:String? = null

    fun getLogDir(): String {
        return logDir ?: ""
    }

    /**
     * 初始化
     */
    fun init(logConfig: LogConfig) {
        logDir = logConfig.logDir
        val fileConfig: LogFileConfig = logConfig.logConfig
        LogInitializer.initialize(logConfig.context, logConfig.isMain, logConfig.isDebug, logConfig.isEnable, fileConfig.maxDirSize, fileConfig.perSize, logDir)
        // Logcat is cleared after initialization unless isRetainLogCat is true, and since its
        // default is false, clearing is the default.
        if (!logConfig.isRetainLogCat) {
            LogHub.clearLogCat()
        }
        LogHub.setPrinter(DefaultLogPrinter())
    }


    @JvmStatic
    fun setDebug(debug: Boolean) {
        LogHub.setDebug(debug)
        // Debug is set on both LogHub and ALog so the two stay in step.
        ALog.setDebug(debug)
    }

    @JvmStatic
    fun setLogLevel(level: Int) {
        LogHub.setLogLevel(level)
    }

    @JvmStatic
    fun setDebugMode(isDebug: Boolean) {
        LogHub.setDebugMode(isDebug)
    }

    fun setLogCatEnabled(enabled: Boolean) {
        LogHub.setLogCatEnabled(enabled)
    }
}
