package com.ss.android.ugc.cut_android

import android.content.Context
import com.ss.android.ugc.cut_ui.CutSource
import com.ss.android.ugc.cut_ui.CutSourceType
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel
import com.ss.android.ugc.cutsame.model.autogen.VideoSegment
import com.ss.android.ugc.resourcefetcher.EffectResourceFetcher
import com.ss.android.ugc.resourcefetcher.NetworkFileFetcher
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream

/**
 * Stand-in for the CutSame template SDK: a template to play or fill. prepareAsync (on its own
 * thread) gets the zip (a local path is read in place, an URL goes through networkFileFetcher),
 * unzips it under the cache folder, reads template.json, then has effectResourceFetcher resolve
 * the effects the template names. A JSON source is ready at once.
 */
class TemplateSource {
    val source: CutSource
    private val context: Context
    private var json: String? = null

    var networkFileFetcher: NetworkFileFetcher? = null
    var effectResourceFetcher: EffectResourceFetcher? = null
    var templateModel: TemplateModel? = null
        private set
    /** Folder holding the unzipped template files. */
    var templateDir: File? = null
        private set

    private val listeners = CopyOnWriteArrayList<PrepareListener>()
    @Volatile
    private var released = false

    constructor(context: Context, source: CutSource) {
        this.context = context.applicationContext ?: context
        this.source = source
    }

    constructor(context: Context, workspace: String, json: String, type: TemplateSourceType) {
        this.context = context.applicationContext ?: context
        this.source = CutSource(workspace, CutSourceType.WORKSPACE)
        this.json = json
    }

    private var filledSegments: List<VideoSegment>? = null

    /**
     * Slots of the template's video tracks (empty until template.json is read); the host sets
     * them back filled with the user's media.
     */
    var videoSegment: List<VideoSegment>
        get() = filledSegments ?: templateModel?.videoSegments ?: emptyList()
        set(value) {
            filledSegments = value
        }

    fun addPrepareListener(listener: PrepareListener) {
        listeners += listener
    }

    fun prepareAsync() {
        Thread({ prepare() }, "TemplateSource").start()
    }

    fun releaseObject() {
        released = true
        listeners.clear()
    }

    private fun prepare() {
        val text = json ?: run {
            val dir = unzipTemplate() ?: return
            val file = File(dir, "template.json")
            if (!file.exists()) {
                notifyError(LOAD_PROJECT_ERROR * 100 - 1, "no template.json")
                return
            }
            templateDir = dir
            file.readText()
        }
        val model = try {
            TemplateModel(text)
        } catch (e: Exception) {
            notifyError(LOAD_PROJECT_ERROR * 100 - 2, e.message)
            return
        }
        templateModel = model
        notifyProgress(0.6f)
        listeners.forEach { it.onPreSuccess(model) }

        val items = model.effectIds.map { EffectResourceFetcher.EffectItem(it.first, it.second) }.toMutableList()
        val fetcher = effectResourceFetcher
        if (items.isNotEmpty() && fetcher != null) {
            val lock = Object()
            val callback = object : EffectResourceFetcher.Callback() {
                override fun notifySuccess(list: List<EffectResourceFetcher.EffectItem>) {
                    super.notifySuccess(list)
                    synchronized(lock) { lock.notifyAll() }
                }

                override fun notifyError(code: Int, message: String?) {
                    super.notifyError(code, message)
                    synchronized(lock) { lock.notifyAll() }
                }
            }
            synchronized(lock) {
                fetcher.onFetch(items, callback)
                if (callback.result == null && callback.errorCode == 0) lock.wait(EFFECT_TIMEOUT_MS)
            }
            if (callback.result == null) {
                notifyError(DOWNLOAD_EFFECT_ERROR * 100 - 1, "effects not resolved")
                return
            }
        }
        notifyProgress(1f)
        if (!released) listeners.forEach { it.onSuccess(model) }
    }

    private fun unzipTemplate(): File? {
        val value = source.value
        if (source.type == CutSourceType.WORKSPACE) return File(value)
        val dir = File(context.cacheDir, "cutsame_template/" + Integer.toHexString(value.hashCode()))
        if (File(dir, "template.json").exists()) return dir
        val local = File(value.removePrefix("file://"))
        val zip = if (local.isFile) local else {
            val dest = File(context.cacheDir, "cutsame_template/" + Integer.toHexString(value.hashCode()) + ".zip")
            dest.parentFile?.mkdirs()
            val fetched = networkFileFetcher?.fetch(value, dest) ?: false
            if (!fetched || !dest.isFile) {
                notifyError(DOWNLOAD_ZIP_ERROR * 100 - 1, "download failed: $value")
                return null
            }
            dest
        }
        notifyProgress(0.3f)
        return try {
            dir.mkdirs()
            ZipInputStream(zip.inputStream()).use { zin ->
                var entry = zin.nextEntry
                while (entry != null) {
                    val out = File(dir, entry.name)
                    if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw IllegalStateException(entry.name)
                    if (entry.isDirectory) out.mkdirs() else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zin.copyTo(it) }
                    }
                    entry = zin.nextEntry
                }
            }
            dir
        } catch (e: Exception) {
            dir.deleteRecursively()
            notifyError(LOAD_PROJECT_ERROR * 100 - 3, e.message)
            null
        }
    }

    private fun notifyProgress(progress: Float) {
        if (!released) listeners.forEach { it.onProgress(progress, null) }
    }

    private fun notifyError(code: Int, msg: String?) {
        if (!released) listeners.forEach { it.onError(code, msg) }
    }

    private companion object {
        const val DOWNLOAD_ZIP_ERROR = -11
        const val LOAD_PROJECT_ERROR = -13
        const val DOWNLOAD_EFFECT_ERROR = -15
        const val EFFECT_TIMEOUT_MS = 60_000L
    }
}
