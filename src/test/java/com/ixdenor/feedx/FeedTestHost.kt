package com.ixdenor.feedx

import android.app.Application
import android.os.Looper
import com.garreza.beautyplus.moduleinit.common.CommonModuleInit
import com.google.gson.JsonObject
import com.ixdenor.feedx.server.FeedServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the feed screen tests share: the feed server stand-in and the start's CommonModuleInit (which
 * runs only once the terms are accepted): the feed context the app binds, the feed screens'
 * injectors and the signed-in user's id kept in the account.
 */
class FeedTestHost {
    val server = FeedServer()
    val app: Application = RuntimeEnvironment.getApplication()

    fun start() {
        server.start()
        CommonModuleInit().init(app)
    }

    fun stop() = server.stop()

    fun post(path: String, body: JsonObject): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return conn.inputStream.bufferedReader().readText()
    }

    /** Publishes a template of category by author uid; gives its id. */
    fun template(title: String, category: Long = 3, uid: Long = 5, video: Boolean = false): Long =
        Regex("\"id\":(\\d+)").find(post("/api/v1/template/publish", JsonObject().apply {
            addProperty("category_id", category)
            addProperty("title", title)
            if (video) add("video_info", JsonObject().apply { addProperty("url", "http://videos.example/$title.mp4") })
            add("author", JsonObject().apply { addProperty("uid", uid); addProperty("name", "a$uid") })
        }))!!.groupValues[1].toLong()

    fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
