/*
 * Stores the page's image on a background thread: a data: URL is Base64-decoded from the text
 * after its first comma, and any other string is downloaded through a shared OkHttpClient after
 * ServerHosts.resolve. The bytes go to a new timestamped .jpg in the app's external pictures
 * folder, or in internal files when that is unavailable, and a media-scan broadcast follows. The
 * task reports only success or failure through onTaskFinish and sends no result to the page.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import com.lemon.faceu.common.http.ServerHosts
import com.lm.components.thread.AsyncExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File

/**
 * "LMSave": saves the page's image (a data: URL or a web address) to the pictures folder and
 * tells the gallery about it.
 */
class SaveTask(activity: Activity?, callback: JsTask.Callback2) : JsTask(activity, callback) {
    private var image: String = ""

    override fun execute() {
        val activity = mActivity
        // Without an activity or an image the task fails at once, before any thread is started.
        if (activity == null || image.isEmpty()) {
            mCallback.onTaskFinish(false, this)
            return
        }
        AsyncExecutor.execute({
            val saved = try {
                val bytes = if (image.startsWith("data:")) {
                    Base64.decode(image.substringAfter(","), Base64.DEFAULT)
                } else {
                    // A non-2xx response or a missing body gives null bytes, which counts as a
                    // failed save.
                    client.newCall(Request.Builder().url(ServerHosts.resolve(image)).build()).execute().use { if (it.isSuccessful) it.body()?.bytes() else null }
                }
                if (bytes == null) null else {
                    val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
                    dir.mkdirs()
                    // The name carries the current time in milliseconds, so a save at
                    // 1700000000000 ms writes web_1700000000000.jpg.
                    File(dir, "web_" + System.currentTimeMillis() + ".jpg").apply { writeBytes(bytes) }
                }
            } catch (e: Exception) {
                // Any decode, network or write error ends as a failed save instead of escaping the
                // worker thread.
                null
            }
            saved?.let { activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it))) }
            mCallback.onTaskFinish(saved != null, this)
        }, "js_save")
    }

    override fun getTaskType(): Int = 15

    override fun parseParams(data: String?) {
        val json = try { JSONObject(data ?: "{}") } catch (e: Exception) { JSONObject() }
        // "image" wins; "url" is read only when "image" is absent, and with neither the image is
        // empty and execute fails.
        image = json.optString("image", json.optString("url"))
    }

    override fun cancelTask() {
    }

    /**
     * Another save conflicts with this one.
     */
    override fun isConflictWith(task: JsTask?): Boolean = task is SaveTask

    companion object {
        private val client = OkHttpClient()
    }
}
