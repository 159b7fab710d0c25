/*
 * Sends every ILogService call straight to android.util.Log, with no buffering, file output or
 * level filtering. Builder requests get null, and the setup calls change nothing. The only outside
 * state it reads is LogManager's stored directory, which getLogDir looks up on each call.
 */
package com.lm.components.logservice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.lm.components.logservice.ILogService.BundleBuilder
import com.lm.components.logservice.ILogService.JsonBuilder
import org.json.JSONObject

/**
 * ILogService backed directly by android.util.Log. Structured payloads (headers, JSON strings,
 * bundles, intents, threads) are not formatted; those calls write one fixed warning line instead.
 */
class AndroidLogger : ILogService {

    override fun verbose(tag: String?, msg: String?) {
        Log.v(tag, msg)
    }

    override fun debug(tag: String?, msg: String?) {
        Log.d(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        Log.i(tag, msg)
    }

    override fun warn(tag: String?, msg: String?) {
        Log.w(tag, msg)
    }

    override fun warn(tag: String?, msg: String?, tr: Throwable?) {
        Log.w(tag, msg, tr)
    }

    override fun warn(tag: String?, tr: Throwable?) {
        // Logs only the Throwable's stack trace, with no message text.
        Log.w(tag, tr)
    }

    override fun error(tag: String?, msg: String?) {
        Log.e(tag, msg)
    }

    override fun error(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }

    override fun error(tag: String?, tr: Throwable?) {
        // The message is written with the stack trace; a missing message or Throwable logs an
        // empty message.
        Log.e(tag, tr?.message ?: "", tr)
    }

    override fun header(priority: Int, tag: String?, msg: String?) {
        Log.w(tag, "un supper log")
    }

    override fun json(priority: Int, tag: String?, msg: String?) {
        Log.w(tag, "un supper log")
    }

    override fun printJsonObject(tag: String?, json: JSONObject?) {
        // Unlike most structured calls, this writes the object's string form at warn level, and a
        // null object prints as the text null.
        Log.w(tag, "$json")
    }

    override fun printUnsupported(priority: Int, tag: String?, msg: JsonBuilder?) {
        Log.w(tag, "un supper log")
    }

    override fun printUnsupported(tag: String?, msg: JsonBuilder?) {
        Log.w(tag, "un supper log")
    }

    override fun bundle(priority: Int, tag: String?, bundle: Bundle?) {
        Log.w(tag, "un supper log")
    }

    override fun printBundle(tag: String?, bundle: Bundle?) {
        // Writes the Bundle's string form at warn level, and a null bundle prints as null.
        Log.w(tag, "$bundle")
    }

    override fun printUnsupported(priority: Int, tag: String?, msg: BundleBuilder?) {
        Log.w(tag, "un supper log")
    }

    override fun printUnsupported(tag: String?, msg: BundleBuilder?) {
        Log.w(tag, "un supper log")
    }

    override fun intent(priority: Int, tag: String?, intent: Intent?) {
        Log.w(tag, "un supper log")
    }

    override fun throwable(priority: Int, tag: String?, throwable: Throwable?) {
        Log.w(tag, "un supper log")
    }

    override fun thread(priority: Int, tag: String?, thread: Thread?) {
        Log.w(tag, "un supper log")
    }

    override fun logWithPriority(priority: Int, tag: String, text: String) {
        // Priority is an index from 0 to 4 for verbose through error, so 3 logs via Log.w. Any
        // other value logs nothing, including android.util.Log's own ERROR and ASSERT constants.
        when (priority) {
            0 -> Log.v(tag, text)
            1 -> Log.d(tag, text)
            2 -> Log.i(tag, text)
            3 -> Log.w(tag, text)
            4 -> Log.e(tag, text)
        }
    }

    /**
     * This is empty until LogManager.init has stored a directory.
     */
    override fun getLogDir(): String {
        return LogManager.getLogDir()
    }

    /**
     * Always returns null, so callers must cope with having no builder.
     */
    override fun getJsonBuilder(): JsonBuilder? {
        return null
    }

    override fun createJsonBuilder(json: JSONObject?): JsonBuilder? {
        return null
    }

    /**
     * Does nothing, and neither do configure and uninit, because this logger keeps no mode, level
     * or state.
     */
    override fun setDebugMode(isDebug: Boolean) {

    }

    override fun configure(isMain: Boolean, level: Int) {

    }

    override fun uninit() {

    }

}
