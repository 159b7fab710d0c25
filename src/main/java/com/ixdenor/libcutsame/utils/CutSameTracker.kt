/*
 * Holds the template, category and entry fields that most tracked events share, and turns each
 * report, track or log call into one named event whose own parameters are added to them. The
 * update methods only overwrite fields. setTemplateId and commitTemplateInfo also reset startTime,
 * and commitTemplateInfo makes templateId the current project. All the state sits in one object,
 * so each field keeps its value for every later event until its update call or clearTemplateCache
 * replaces it.
 */
package com.ixdenor.libcutsame.utils

import android.os.SystemClock
import com.ixdenor.libcutsame.CutSameManager

/**
 * Event tracking of the cut-same flow: keeps the current template's info and the flow's start
 * time, and sends each event with them through the host's CutSameContext.onEvent.
 */
object CutSameTracker {
    /** Uptime in ms when the current flow step started; durations are measured from it. */
    var startTime: Long = SystemClock.uptimeMillis()

    /**
     * Readable from outside but written only by setTemplateId or updateTemplateId; every event
     * sends it as template_id.
     */
    var templateId: String = ""
        private set
    /**
     * Written only by updateCategoryId; every event sends it as category_id.
     */
    var categoryId: String = ""
        private set
    /**
     * Like most of the fields below, this has no getter and reaches the host only through the
     * shared map built in send.
     */
    private var categoryName = ""
    private var enterFrom = ""
    private var pageEnterFrom = ""
    private var isOwn = ""
    private var templateLogId = ""
    private var templateIdSymbol = ""
    /**
     * Not in the shared map; only trackPreview sends it, as album.
     */
    private var albumName = ""
    private var materialDurations = ""

    /** The project being filled, by id, and the ids of the templates seen in this session. */
    val tracker = ProjectTracker()

    /**
     * currentId is the only value read back. seen gathers each non-empty id once, in insertion
     * order. clear empties only seen and leaves currentId as it is.
     */
    class ProjectTracker {
        private var currentId = ""
        private val seen = LinkedHashSet<String>()

        fun setCurrentId(id: String) {
            currentId = id
            // An empty id, as clearTemplateCache passes, resets currentId without adding anything
            // to seen.
            if (id.isNotEmpty()) seen += id
        }

        fun currentId(): String = currentId

        fun clear() {
            seen.clear()
        }
    }

    /**
     * Unlike updateTemplateId, this also restarts the clock that durations are measured from.
     */
    fun setTemplateId(id: String) {
        templateId = id
        startTime = SystemClock.uptimeMillis()
    }

    fun updateTemplateId(id: String) { templateId = id }
    fun updateCategoryName(name: String) { categoryName = name }
    fun updateCategoryId(id: String) { categoryId = id }
    fun updateEnterFrom(from: String) { enterFrom = from }
    fun updatePageEnterFrom(from: String) { pageEnterFrom = from }
    fun updateIsOwn(own: String) { isOwn = own }
    fun updateTemplateLogId(id: String) { templateLogId = id }
    fun updateTemplateIdSymbol(symbol: String) { templateIdSymbol = symbol }
    fun updateAlbumName(name: String) { albumName = name }
    fun updateMaterialDurations(durations: String) { materialDurations = durations }

    fun updateNextStepTime(time: Long) {
        startTime = time
    }

    /** Starts tracking the template set by the update calls as the current project. */
    fun commitTemplateInfo() {
        // The project id is copied from templateId, so updateTemplateId must run first for the new
        // template to become the current project.
        tracker.setCurrentId(templateId)
        startTime = SystemClock.uptimeMillis()
    }

    fun currentTemplateId(): String = templateId

    fun currentProjectId(): String = tracker.currentId()

    /**
     * Drops the current project and the album and durations. The category, entry and log fields
     * are kept, so later events still carry them.
     */
    fun clearTemplateCache() {
        tracker.setCurrentId("")
        materialDurations = ""
        albumName = ""
    }

    /**
     * errorCode goes out as a decimal string, so the defaults send an empty duration and "0".
     */
    fun report(action: String, duration: String = "", errorCode: Int = 0) {
        send("template_loading", "action" to action, "duration" to duration, "error_code" to errorCode.toString())
    }

    fun reportDuration(action: String, duration: String) {
        send("template_loading_duration", "action" to action, "duration" to duration)
    }

    fun track(
        retried: Boolean, duration: Long, result: String, errorCode: Int, resolution: String,
        availableBytes: Long, fileSize: Long, index: Int, videoDuration: Long
    ) {
        send(
            "template_export", "is_retry" to retried.toString(), "duration" to duration.toString(),
            "result" to result, "error_code" to errorCode.toString(), "resolution" to resolution,
            "available_bytes" to availableBytes.toString(), "file_size" to fileSize.toString(),
            "index" to index.toString(), "video_duration" to videoDuration.toString()
        )
    }

    fun trackClick(action: String, index: Int) {
        send("template_export_click", "action" to action, "index" to index.toString())
    }

    fun trackRetry(retry: Boolean, index: Int) {
        send("template_export_retry", "retry" to retry.toString(), "index" to index.toString())
    }

    fun trackPreview() = send("template_select_preview", "album" to albumName)
    fun trackSelect(type: String) = send("template_select_media", "type" to type)
    fun trackSet(type: String) = send("template_set_media", "type" to type)
    fun trackMenuClick(action: String) = send("template_media_menu", "action" to action)
    fun logPath(path: String) = send("template_replace_album", "album" to path)
    fun logCutsameReplaceVideo(action: String) = send("template_replace_video", "action" to action)

    fun logVideoCutClick(action: String, duration: String) {
        send("template_video_cut", "action" to action, "duration" to duration)
    }

    /**
     * Each value, shared or per event, is already a String, so the host gets a flat string map.
     */
    private fun send(event: String, vararg params: Pair<String, String>) {
        val args = hashMapOf(
            "template_id" to templateId, "category_id" to categoryId, "category_name" to categoryName,
            "enter_from" to enterFrom, "page_enter_from" to pageEnterFrom, "is_own" to isOwn,
            "log_id" to templateLogId, "template_id_symbol" to templateIdSymbol,
            "material_durations" to materialDurations
        )
        // The shared fields go in first, so a param with the same key as a shared field would
        // replace it.
        args.putAll(params)
        // The map is handed directly to the host's onEvent; nothing here queues or batches events.
        CutSameManager.context.onEvent(event, args)
    }
}
