package com.garreza.beautyplus.logupload

import com.bytedance.ttnet.f.g
import com.ixdenor.logupload.LogUploader
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.componentfeedback.FeedbackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.Request

/**
 * Posts a user's feedback message (with contact and an uploaded image's url) to the feedback
 * server of the app's feedback component, then uploads the app's log files, off the main thread.
 */
class FeedbackUploader {

    companion object {
        private const val TAG = "FeedbackUploader"
        private const val POST_MESSAGE_PATH = "/feedback/1/post_message/"
    }

    fun sendFeedback(content: String, title: String, contact: String, imageUrl: String?) {
        val feedbackContext = FeedbackManager.instance.feedbackContext
        val body = FormBody.Builder()
            .add("appkey", feedbackContext.appKey)
            .add("content", if (title.isEmpty()) content else "$title\n$content")
            .add("contact", contact)
            .add("image_uri", imageUrl ?: "")
            .build()
        val request = Request.Builder()
            .url(g.mapExampleHost(feedbackContext.feedbackUrl.trimEnd('/') + POST_MESSAGE_PATH))
            .post(body)
            .build()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                g.client().newCall(request).execute().use {
                    FuLog.i(TAG, "feedback sent: ${it.code()}")
                }
                // the app's log files go with the message, for the service side to read
                LogUploader().uploadLogs()
            } catch (e: Exception) {
                FuLog.e(TAG, "feedback failed: $e")
            }
        }
    }
}
