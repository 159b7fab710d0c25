/*
 * Uploads locally written ALog files for a time window, running the work on the IO dispatcher. The
 * companion's init refreshes the APM configuration with an empty JSON object once, when the class
 * is first loaded. uploadLogs checks that ALog has a log directory, then flushes pending logs and
 * hands the directory and window to LogReporter. The reporter's onFlush hook flushes again, and
 * the result is reported to a LogUploadCallback built from the same id and window.
 */
package com.ixdenor.logupload

import com.garreza.beautyplus.logupload.IdGenerator
import com.garreza.beautyplus.logupload.LogUploadCallback
import com.bytedance.apm.LogReporter
import com.bytedance.apm.callback.UploadCallback
import com.bytedance.apm.internal.ApmDelegate
import com.lemon.faceu.sdk.utils.FuLog
import com.ss.android.agilelogger.ALog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LogUploader : CoroutineScope {
    companion object {
        private const val TAG = "ALogUpload"
        /**
         * Default window length in seconds: 3 × 86400 = 259200.
         */
        private const val THREE_DAYS_SECONDS = 3 * 24 * 60 * 60

        init {
            // 类加载时刷新一次 APM 配置
            ApmDelegate.getInstance().onRefresh(JSONObject(), false)
        }
    }

    override val coroutineContext: CoroutineContext = Dispatchers.IO

    private val logDirPath: String?
        get() = ALog.sConfig.logDirPath

    /**
     * Flushes, then forces sharding; it runs both before the upload and from onFlush.
     */
    fun flushLogs() {
        ALog.flush();
        ALog.forceLogSharding();
    }

    /**
     * Defaults are evaluated left to right, so startTime can use endTime; for example, endTime
     * 1000000 gives startTime 740800, both in seconds.
     */
    fun uploadLogs(
        uploadId: String = IdGenerator.genId(),
        endTime: Long = System.currentTimeMillis() / 1000,
        startTime: Long = endTime - THREE_DAYS_SECONDS
    ) {
        // When the path is null, nothing is launched and only an error is logged.
        if (logDirPath != null) {
            launch {
                flushLogs()

                LogReporter.uploadLogs(
                    logDirPath, startTime, endTime,
                    "feedback",
                    object : UploadCallback {
                        override fun onFlush() {
                            flushLogs()
                        }
                    },
                    LogUploadCallback(uploadId, startTime, endTime)
                )
            }
        } else {
            FuLog.e(TAG, "log dir = null")
        }
    }
}
