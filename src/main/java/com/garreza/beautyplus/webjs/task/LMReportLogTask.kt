/*
 * Forwards a page's named event and its string parameters to ReportManager; parseParams fills the
 * fields that execute reads.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.datareport.transport.ReportManager
import org.json.JSONObject

/**
 * "LMReportLog": sends the page's event with its parameters to the app's reports.
 */
class LMReportLogTask(activity: Activity?, callback: JsTask.Callback2) : JsTask(activity, callback) {
    private var event: String = ""
    private val params = HashMap<String, String>()

    override fun execute() {
        if (event.isNotEmpty()) ReportManager.report(event, params)
        // An empty event name is not reported and the task finishes as failed; the page gets no
        // answer either way, because this calls onTaskFinish directly instead of the responder.
        mCallback.onTaskFinish(event.isNotEmpty(), this)
    }

    override fun getTaskType(): Int = 14

    override fun parseParams(data: String?) {
        val json = try { JSONObject(data ?: "{}") } catch (e: Exception) { JSONObject() }
        event = json.optString("event")
        // Each param value is stored in its string form, so numbers arrive as text.
        json.optJSONObject("params")?.let { p -> p.keys().forEach { params[it] = p.optString(it) } }
    }

    override fun cancelTask() {
    }

    override fun isConflictWith(task: JsTask?): Boolean = false
}
