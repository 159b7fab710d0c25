/*
 * Holds the settings that LogManager.init reads. Unless given, logcat is cleared and the file size
 * limits come from a default LogFileConfigBuilder.
 */
package com.lm.components.logservice

import android.content.Context
import com.lm.components.logservice.core.LogFileConfig
import com.lm.components.logservice.core.LogFileConfigBuilder

data class LogConfig(
    var context: Context,
    var isMain: Boolean,
    var isDebug: Boolean,
    var isEnable: Boolean,
    var logDir: String,
    var isRetainLogCat: Boolean = false,
    var logConfig: LogFileConfig = LogFileConfigBuilder().build()
)
