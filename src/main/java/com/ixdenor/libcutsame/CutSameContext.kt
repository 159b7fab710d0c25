/*
 * Declares what the host app must supply: app and device identity, analytics events, logging,
 * recording limits, view creation, a dialog, autoplay control and a hook that rewrites the editor
 * init config. Logging, record settings, view creation and config rewriting are nested interfaces
 * exposed as properties, so the host can back each with its own object.
 */
package com.ixdenor.libcutsame

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alvalix.ve.data.VeInitConfig
import org.json.JSONObject

/**
 * Services the host app supplies; the library reads them through CutSameManager.context after init.
 */
interface CutSameContext {

    val appLanguage: String
    val isDebugEnabled: Boolean
    val version: String
    fun onEvent(eventName: String, argument: Map<String, String>?)
    fun reportJson(event: String, json: JSONObject?)

    val deviceId: String
    val installId: String
    val viewFactory: ViewFactory
    val recordConfig: RecordConfig
    val logger: Logger2
    val mediaDir: String

    /** Authority of the host's FileProvider, for content uris of the part's files. */
    val authority: String
    /**
     * Kotlin overrides can't restate defaults, so these defaults apply to every call made through
     * this interface.
     */
    fun getSaveFileName(symbol: String = "0"): String
    fun showCustomDialog(context: Context, onConfirm: (() -> Unit)? = null, onCancel: (() -> Unit)? = null, title: String = "", message: String = "", confirmText: String = "", cancelText: String = "")
    fun setAutoPlayEnabled(enabled: Boolean)
    val dataTransformer: DataTransformer
    interface Logger2 {
        fun v(tag: String, text: String)
        fun d(tag: String, text: String)
        fun i(tag: String, text: String)
        fun w(tag: String, text: String)
        fun e(tag: String, text: String)
        fun e(tag: String, text: String, ex: Throwable)
        /**
         * With no extra args, a call resolves to the text overload above, since Kotlin prefers the
         * non-vararg match.
         */
        fun v(tag: String, format: String, vararg args: Any?)
        fun d(tag: String, format: String, vararg args: Any?)
        fun i(tag: String, format: String, vararg args: Any?)
        fun w(tag: String, format: String, vararg args: Any?)
        fun e(tag: String, format: String, vararg args: Any?)
    }

    interface RecordConfig {
        val isRecordEnabled: Boolean
        val recordDurationLimit: Long
        val enableHighResolutionRecord: Boolean
    }

    interface ViewFactory {
        fun createView(activity: Activity, viewGroup: ViewGroup, viewClassName: String, viewId: String, viewCreatedCallback: (viewInstance: String) -> Unit) : View
    }

    interface DataTransformer {
        /**
         * Receives the config and returns the one to use, so the host can pass it back unchanged
         * or return a modified one.
         */
        fun transform(data: VeInitConfig): VeInitConfig
    }
}
