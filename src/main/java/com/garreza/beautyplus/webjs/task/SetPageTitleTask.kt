/*
 * Puts the page's "title" value into the given TextView and answers under "setPageTitle" with code
 * 1, or with code 0 when there is no view.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import android.widget.TextView
import com.garreza.beautyplus.webjs.context.CallContext
import org.json.JSONObject

/**
 * "setPageTitle": shows the page's title in the screen's title bar.
 */
class SetPageTitleTask(activity: Activity?, callback: JsTask.Callback2, private val titleView: TextView?, private val callContext: CallContext?) : JsTask(activity, callback) {
    private var title: String = ""

    override fun execute() {
        val result = JSONObject()
        if (titleView == null) {
            result.put("code", 0)
            responder.onResult("setPageTitle", result, callContext)
            return
        }
        // post moves the change to the view's UI thread, so the answer is sent only after the text
        // is set, from that thread.
        titleView.post {
            titleView.text = title
            result.put("code", 1)
            responder.onResult("setPageTitle", result, callContext)
        }
    }

    override fun getTaskType(): Int = 13

    override fun parseParams(data: String?) {
        // Bad JSON or a missing title yields the empty string, which clears the shown title.
        title = try { JSONObject(data ?: "{}").optString("title") } catch (e: Exception) { "" }
    }

    override fun cancelTask() {
    }

    /**
     * Conflicts only with another title task.
     */
    override fun isConflictWith(task: JsTask?): Boolean = task is SetPageTitleTask
}
