/*
 * Wires the host app into the cut-same, video editor and template libraries. init() sets up, in
 * order: the shared ModuleCommon, then the editor and template contexts, each exposing only the
 * Application. Next comes the cut-same manager with a HostCutSameContext and a new-user check, and
 * last the recorder client. HostRecorderConfiguration keeps the recorder's settings in a private
 * preferences file, fetches over plain URL reads, logs to InfrastructureLogger and sends events to
 * AppLog as JSON text. HostCutSameContext answers the library's questions about language, version,
 * ids, folders, file names, dialogs and the export share view.
 */
package com.garreza.beautyplus.cutsame

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.ixdenor.libcutsame.R
import com.alvalix.ve.VideoEditorContext
import com.alvalix.ve.VideoEditorContextHolder
import com.alvalix.ve.data.VeInitConfig
import com.ixdenor.draft.templateoperation.TemplateOperateContext
import com.ixdenor.draft.templateoperation.TemplateOperateContextHolder
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.device.OpenUdid
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import com.ixdenor.libcutsame.CutSameContext
import com.ixdenor.libcutsame.CutSameManager
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.http.ServerHosts
import com.ss.android.common.applog.AppLog
import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.ugc.lv.IRecorderConfiguration
import com.ss.android.ugc.lv.IReporter
import com.ss.android.ugc.lv.ISettingConfig
import com.ss.android.ugc.lv.LVRecorderClient
import com.ss.android.vesdk.VEAppField
import java.net.URL
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * The host side of the cut-same part: gives the cut-same library, the video editor and the
 * template operations their contexts at app start (called from LaunchInitTask).
 */
object CutSameInitializer {

    fun init(context: Context) {
        // Throws ClassCastException if the application context is not an Application.
        val app = context.applicationContext as Application
        // the cut-same libraries read the app through ModuleCommon
        ModuleCommon.initialize(app, app.packageName)
        // These holders are filled before CutSameManager.init below.
        VideoEditorContextHolder.initContext(object : VideoEditorContext {
            override val application: Application = app
        })
        TemplateOperateContextHolder.initContext(object : TemplateOperateContext {
            override fun getApplication(): Application = app
        })
        // One instance serves both managers. The recorder's high-resolution flag is read from its
        // recordConfig, which is fixed to false, so the recorder gets false.
        val cutSameContext = HostCutSameContext(app)
        // the libguide first-use guides show to users who have not finished the new-user guide
        CutSameManager.init(cutSameContext) { FuCore.getCore().isNewUser() }
        // the template slot recorder (LVRecordActivity) finishes at once unless its client is set up
        LVRecorderClient.init(HostRecorderConfiguration(app, cutSameContext.recordConfig.enableHighResolutionRecord))
    }

    /**
     * The recorder's settings are kept in the app's preferences and fetched from the VE settings
     * host; its events go to the app log.
     */
    private class HostRecorderConfiguration(
        private val app: Application,
        private val highResolution: Boolean
    ) : IRecorderConfiguration {
        /**
         * Recorder settings persist across launches in this private file.
         */
        private val prefs = app.getSharedPreferences("lv_record_settings", Context.MODE_PRIVATE)

        /**
         * Returns a new default VEAppField on every call.
         */
        override fun clientConfig(): VEAppField = VEAppField()

        override fun settingConfig(): ISettingConfig = object : ISettingConfig {
            // Returns the stored value, or else the supplied default. For an unset key "k" with
            // default "1", the result is "1".
            override fun onGetConfig(key: String, value: String): String = prefs.getString(key, value) ?: value

            override fun onSaveConfig(key: String, value: String?) {
                // apply() writes in the background, and a null value removes the key.
                prefs.edit().putString(key, value).apply()
            }

            // The same OpenUdid value also serves as the cut-same context's deviceId and
            // installId.
            override fun onGetDeviceId(): String = OpenUdid.getOpenUdid(app)

            // Rewrites the URL through ServerHosts, then blocks the calling thread while reading
            // the whole body as text. IO errors are thrown to the caller, and use() closes the
            // reader.
            override fun httpGet(url: String): String =
                URL(ServerHosts.resolve(url)).openStream().bufferedReader().use { it.readText() }
        }

        override fun logMonitor(): IRecordPresenterMonitor = object : IRecordPresenterMonitor {
            override fun monitorEvent(serviceName: String?, category: String?, metric: String?, extraLog: String?) {
                // Monitor events are only logged at info level, not sent to AppLog.
                InfrastructureLogger.i("LVRecorder", "monitor $serviceName $category $metric $extraLog")
            }

            override fun mobClickEventV3(key: String, map: Map<String, String>) {
                // The string map becomes one JSON object string; for example, {a=1} is sent as
                // {"a":"1"}.
                AppLog.onEvent(app, key, JSONObject(map).toString())
            }

            override fun ensureNotReachHere(throwable: Throwable, key: String) {
                // The key is logged as the message, with the throwable attached.
                InfrastructureLogger.e("LVRecorder", key, throwable)
            }

            override fun monitorLog(logType: String?, logExtra: JSONObject?) {
                InfrastructureLogger.i("LVRecorder", "$logType $logExtra")
            }
        }

        /**
         * Each level maps onto the same InfrastructureLogger level under the tag LVRecorder.
         */
        override fun logger(): IASLogger = object : IASLogger {
            override fun logW(message: String) = InfrastructureLogger.w("LVRecorder", message)
            override fun logE(message: String) = InfrastructureLogger.e("LVRecorder", message)
            override fun logD(message: String) = InfrastructureLogger.d("LVRecorder", message)
            override fun logI(message: String) = InfrastructureLogger.i("LVRecorder", message)
        }

        override fun eventReporter(): IReporter = object : IReporter {
            override fun report(key: String) {
                // A key-only event goes out with an empty parameter string.
                AppLog.onEvent(app, key, "")
            }

            override fun report(key: String, data: Map<String, String>) {
                AppLog.onEvent(app, key, JSONObject(data).toString())
            }
        }

        override fun enableHighResolutionRecord(): Boolean = highResolution
    }

    private class HostCutSameContext(private val app: Application) : CutSameContext {
        private var autoPlayEnabled = true

        /**
         * A getter, so a locale change is seen on the next read.
         */
        override val appLanguage: String get() = Locale.getDefault().language
        override val isDebugEnabled: Boolean = false
        /**
         * Read once at construction. It is "" when the package lookup throws or versionName is
         * null.
         */
        override val version: String =
            runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull() ?: ""

        override fun onEvent(eventName: String, argument: Map<String, String>?) {
            // A null argument map is sent as an empty string.
            AppLog.onEvent(app, eventName, argument?.let { JSONObject(it).toString() } ?: "")
        }

        override fun reportJson(event: String, json: JSONObject?) {
            AppLog.onEvent(app, event, json?.toString() ?: "")
        }

        override val deviceId: String get() = OpenUdid.getOpenUdid(app)
        override val installId: String get() = OpenUdid.getOpenUdid(app)

        /** The export screen's share view: shares the exported file (viewId) and tells which way. */
        override val viewFactory: CutSameContext.ViewFactory = object : CutSameContext.ViewFactory {
            // Ignores viewClassName and returns a FrameLayout filled by one centred white text
            // that acts as the button.
            override fun createView(
                activity: Activity, viewGroup: ViewGroup, viewClassName: String, viewId: String,
                viewCreatedCallback: (viewInstance: String) -> Unit
            ): View = FrameLayout(activity).also { layout ->
                layout.addView(TextView(activity).apply {
                    setText(R.string.cutsame_export_share)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        // viewId is taken as a file path. getUriForFile uses the authority below
                        // and throws IllegalArgumentException when the path lies outside the
                        // provider's configured roots.
                        val uri = FileProvider.getUriForFile(activity, authority, File(viewId))
                        // The read grant lets the chosen app open the content URI; the chooser has
                        // no title.
                        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
                            .setType("video/*").putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
                        // Runs on every tap, after the chooser has been started.
                        viewCreatedCallback("share")
                    }
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }

        override val recordConfig: CutSameContext.RecordConfig = object : CutSameContext.RecordConfig {
            override val isRecordEnabled: Boolean = true
            // 60 000 ms, a one-minute recording limit.
            override val recordDurationLimit: Long = 60_000L
            override val enableHighResolutionRecord: Boolean = false
        }

        override val logger: CutSameContext.Logger2 = object : CutSameContext.Logger2 {
            override fun v(tag: String, text: String) = InfrastructureLogger.v(tag, text)
            override fun d(tag: String, text: String) = InfrastructureLogger.d(tag, text)
            override fun i(tag: String, text: String) = InfrastructureLogger.i(tag, text)
            override fun w(tag: String, text: String) = InfrastructureLogger.w(tag, text)
            override fun e(tag: String, text: String) = InfrastructureLogger.e(tag, text)
            override fun e(tag: String, text: String, ex: Throwable) = InfrastructureLogger.e(tag, text, ex)
            // The format overloads build the text with Kotlin's String.format before logging, so
            // ("n=%d", 3) logs "n=3". A pattern that doesn't match its arguments throws.
            override fun v(tag: String, format: String, vararg args: Any?) = InfrastructureLogger.v(tag, format.format(*args))
            override fun d(tag: String, format: String, vararg args: Any?) = InfrastructureLogger.d(tag, format.format(*args))
            override fun i(tag: String, format: String, vararg args: Any?) = InfrastructureLogger.i(tag, format.format(*args))
            override fun w(tag: String, format: String, vararg args: Any?) = InfrastructureLogger.w(tag, format.format(*args))
            override fun e(tag: String, format: String, vararg args: Any?) = InfrastructureLogger.e(tag, format.format(*args))
        }

        /**
         * Each read creates DCIM/Camera if needed. The mkdirs result is ignored, and the path is
         * returned either way.
         */
        override val mediaDir: String
            get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .apply { mkdirs() }.absolutePath

        /**
         * packageName + ".fileprovider", so "com.x" gives "com.x.fileprovider"; the share button
         * uses it.
         */
        override val authority: String get() = app.packageName + ".fileprovider"

        /**
         * For example, symbol "a" at 12345 ms gives "cutsame_a_12345.mp4". Two calls with one
         * symbol in the same millisecond give the same name.
         */
        override fun getSaveFileName(symbol: String): String = "cutsame_${symbol}_${System.currentTimeMillis()}.mp4"

        override fun showCustomDialog(
            context: Context, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?,
            title: String, message: String, confirmText: String, cancelText: String
        ) {
            // A null handler makes its button just close the dialog. Back or an outside tap closes
            // it without calling onCancel.
            AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText) { _, _ -> onConfirm?.invoke() }
                .setNegativeButton(cancelText) { _, _ -> onCancel?.invoke() }
                .show()
        }

        override fun setAutoPlayEnabled(enabled: Boolean) {
            autoPlayEnabled = enabled
        }

        override val dataTransformer: CutSameContext.DataTransformer = object : CutSameContext.DataTransformer {
            // Returns the config unchanged.
            override fun transform(data: VeInitConfig): VeInitConfig = data
        }
    }
}
