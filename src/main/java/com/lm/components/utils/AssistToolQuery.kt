/*
 * Reads key/value settings from an external content provider, but only after the value from
 * SignatureMd5Reader.getSignatureMd5 matches VERIFY_KEY and the provider returns at least one row.
 * verifyProvider runs that check once and caches the result, and queryValue and getValue consult
 * it before each lookup. The first access to the object runs the init block, which reads three
 * preference flags through getValue. The signature check and the provider queries therefore happen
 * at that moment, and the flags never change afterwards.
 */
package com.lm.components.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log

/**
 * 检测是否开启调试模式
 *
 */
object AssistToolQuery {

    private var debugEnabled = false

    private var initialized = false
    private var verified = false

    private var TAG = "AssistToolQuery"

    private val debugTinkerConfig: Boolean
    private val logToLogcat: Boolean
    private val openEt: Boolean

    /**
     * 自测验证地址
     */
    const val VERIFY_URL = "data.example/et_api/logview/verify"

    private const val PROVIDER_URI = "content://com.lemon.faceuassist.provider"
    private const val VERIFY_KEY = "55f1bce563b23ac18d63d405bce6b049"

    private const val debugTinkerConfigKey = "pref_debug_tinker_config"
    private const val logToLogcatKey = "pref_log_to_logcat"
    private const val openEtKey = "pref_open_et"

    fun getTag(): String {
        return TAG
    }

    fun setDebug(debug: Boolean) {
        debugEnabled = debug
    }

    fun isDebug(): Boolean {
        return debugEnabled
    }

    fun getValue(key: String): String? {
        val application = Utils.getApp()
        return queryValue(application, key)
    }

    /**
     * Returns null when verification fails, when the provider has no row for key, or when the
     * query throws; the cursor is closed in every case.
     */
    fun queryValue(context: Context, key: String): String? {
        var value: String? = null
        if (verifyProvider(context)) {
            var query: Cursor? = null
            try {
                val uri = Uri.parse(PROVIDER_URI)
                query = context.contentResolver.query(uri, arrayOf("value"), "key=?", arrayOf(key), null)
                if (query != null && query.moveToFirst()) {
                    value = query.getString(query.getColumnIndex("value"))
                }
            } catch (ex: Exception) {
                Log.w(TAG, "query failed, ${ex.message}")
            } finally {
                query?.close()
            }
        }
        return value
    }

    /**
     * The result is memoised through initialized: a signature mismatch, an empty provider or a
     * thrown exception all cache false, so later calls never retry.
     */
    fun verifyProvider(context: Context): Boolean {
        if (initialized) {
            return verified
        }

        val key: String? = SignatureMd5Reader.getSignatureMd5(context)
        if (key != VERIFY_KEY) {
            verified = false
            initialized = true
            Log.w(TAG, "assist tools verify fail")
            return verified
        }

        var query: Cursor? = null
        try {
            val uri: Uri = Uri.parse(PROVIDER_URI)
            query = context.contentResolver.query(uri, arrayOf("value"), null, null, null)
            if (query != null) {
                verified = query.moveToFirst()
            }
        } catch (ex: Exception) {
            Log.w(TAG, "query failed, ${ex.message}")
        } finally {
            query?.close()
        }
        initialized = true
        return verified
    }

    init {
        var value = getValue(debugTinkerConfigKey)
        // A flag is on only if the provider holds a row for its key; it is then on when
        // debugEnabled is set or the stored text is exactly "true", so for example "TRUE" gives
        // false.
        debugTinkerConfig = value != null && (debugEnabled || value == "true")
        value = getValue(logToLogcatKey)
        logToLogcat = value != null && (debugEnabled || value == "true")
        value = getValue(openEtKey)
        openEt = value != null && (debugEnabled || value == "true")
    }

    fun isDebugTinkerConfig(): Boolean {
        return debugTinkerConfig
    }

    fun isLogToLogcat(): Boolean {
        return logToLogcat
    }

    fun isOpenEt(): Boolean {
        return openEt
    }
}
