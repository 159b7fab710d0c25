/*
 * Sends user feedback from the web page and then flushes logs. parseParams reads content, contact
 * and image_uri from JSON. Only when content is not blank, execute passes these values to
 * FeedbackUploader, appending the patch version to the contact, and then calls
 * LogUploader.flushLogs. Nothing is reported back to the responder.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.logupload.FeedbackUploader
import com.lemon.faceu.common.utils.PatchHelper
import com.lemon.faceu.sdk.utils.FuLog
import com.ixdenor.logupload.LogUploader
import org.json.JSONException
import org.json.JSONObject

class FeedbackUploadLogTask(val context: Activity?, callBack: JsTask.Callback2) : JsTask(
    context, callBack
) {

    companion object {
        private const val TAG = "FeedBackUploadLog"
    }

    private var content: String? = null
    private var contact: String? = null
    private var imageUrl: String? = null
    private val callback: JsTask.Callback2 = callBack

    override fun execute() {

        // Blank or missing content skips both the feedback upload and the log flush.
        if (!content.isNullOrBlank()) {
            val logUploader = FeedbackUploader()
            // With no patch applied the suffix is empty, so a contact "abc" is sent as "abc " with
            // a trailing space.
            val patchVersion = if (PatchHelper.isApplyPatch()) PatchHelper.getPatchVersion()
                .toString() else ""
            logUploader.sendFeedback(
                content ?: "",
                "", "$contact $patchVersion", imageUrl
            )
            LogUploader().flushLogs()
        }
    }

    override fun getTaskType(): Int {
        return 3
    }

    override fun parseParams(data: String) {
        FuLog.i(TAG, "parseParams: data=$data")
        try {
            val jsonObject = JSONObject(data)
            content = jsonObject.optString("content", "")
            contact = jsonObject.optString("contact", "")
            imageUrl = jsonObject.optString("image_uri", "")
        } catch (ex: JSONException) {
            // On a parse failure the fields keep their prior values; they start as null, so
            // execute then does nothing.
            FuLog.w(TAG, "parseParams: ", ex)
        }
    }

    override fun cancelTask() {

    }

    override fun isConflictWith(mTask: JsTask): Boolean {
        return false
    }
}
