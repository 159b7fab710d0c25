/*
 * Bridges the feed module to the app: sign-in state comes from PassportManager, the user id from
 * FuCore, events go to ReportManager, images load through Glide and downloads run on
 * FeedApiModule's OkHttp client. User name and avatar are kept only in fields set by the update
 * methods. The item provider and the banner cache both read the one shared banners map. The helper
 * objects are created once per instance, so repeated getter calls return the same object.
 */
package com.ixdenor.feedx

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.main.bean.BannerListItem
import com.ixdenor.infrastructure.device.DeviceUtils
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import com.lemon.faceu.common.core.FuCore
import com.lm.component.api.passport.PassportManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The feed's view of the app: user, logging, images, downloads, events and storage. Sign-in comes
 * from the passport; the signed-in user's id from the account.
 */
class FeedContextImpl(override val app: Application) : FeedContext {

    /**
     * Empty until updateUserName is called, and held in memory only.
     */
    private var userName = ""
    private var userAvatar = ""
    /**
     * Shared by itemProvider and bannerCache; ConcurrentHashMap allows lookups from any thread.
     */
    private val banners = ConcurrentHashMap<Long, BannerListItem>()

    override fun getIsLoggedIn(): Boolean = PassportManager.isLogin(app)

    /**
     * Returns a new object on each call, but its getters read the current fields, so an object
     * obtained earlier still sees later updates.
     */
    override fun getUserInfo(): FeedContext.UserInfo = object : FeedContext.UserInfo {
        override fun isVip(): Boolean = false
        override fun getAvatarUrl(): String = userAvatar
        override fun getName(): String = userName
        // Yields 0 whenever the passport reports no sign-in, whatever uid FuCore holds.
        override fun getUserId(): Long = if (getIsLoggedIn()) FuCore.getInstance().uid else 0L
    }

    override fun updateUserName(name: String) {
        userName = name
    }

    override fun updateUserAvatar(avatarUrl: String) {
        userAvatar = avatarUrl
    }

    /**
     * True only for builds whose manifest marks the app debuggable.
     */
    override fun getIsDebug(): Boolean = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun getDeviceId(): String = DeviceUtils.getDeviceId() ?: ""

    override fun getLogger(): FeedContext.Logger = logger

    override fun getItemProvider(): FeedContext.FeedItemProvider = itemProvider

    override fun getBannerCache(): FeedContext.BannerCache = bannerCache

    override fun getImageLoader(): FeedContext.ImageLoader = imageLoader

    override fun getDownloader(): FeedContext.FeedDownloader = downloader

    /**
     * A null params object is reported as an empty JSONObject.
     */
    override fun logEvent(event: String, params: JSONObject?) {
        ReportManager.report(event, params ?: JSONObject())
    }

    /**
     * A null map is reported as an empty map.
     */
    override fun onEvent(eventName: String, argument: Map<String, String>?) {
        ReportManager.report(eventName, argument ?: emptyMap<String, String>())
    }

    /**
     * On every read, resolves DCIM/Camera in public external storage, creates it if missing, and
     * returns its path.
     */
    override val mediaDir: String
        get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
            .apply { mkdirs() }.path

    /**
     * Adds a prefix and an extension; for example, "clip" gives "feed_clip.mp4".
     */
    override fun getSaveFileName(fileName: String): String = "feed_$fileName.mp4"

    /**
     * Only builds the path; ensureCacheDirExist creates the folder.
     */
    override fun getCacheDir(): String = File(app.cacheDir, "feed").path

    override fun ensureCacheDirExist(path: String) {
        File(path).mkdirs()
    }

    override fun deleteCacheDir(path: String) {
        File(path).deleteRecursively()
    }

    override fun getFileProviderAuthority(): String = app.packageName + ".fileprovider"

    private val itemProvider = object : FeedContext.FeedItemProvider {
        override fun getCacheKey(): String = "feed"
        // Falls back to BannerListItem.dummy when the id is not in banners, so callers never get
        // null, while the banner cache returns null instead.
        override fun getFeedItem(id: Long): BannerListItem = banners[id] ?: BannerListItem.dummy
    }

    private val bannerCache = object : FeedContext.BannerCache {
        override fun getBanner(id: Long): BannerListItem? = banners[id]
    }

    private val logger = object : FeedContext.Logger {
        override fun i(tag: String, text: String) = InfrastructureLogger.i(tag, text)
        override fun d(tag: String, text: String) = InfrastructureLogger.d(tag, text)
        override fun w(tag: String, text: String) = InfrastructureLogger.w(tag, text)
        override fun e(tag: String, text: String) = InfrastructureLogger.e(tag, text)
        // The format overloads run String.format before forwarding, so the pattern and the
        // arguments must match or the call throws here.
        override fun i(tag: String, format: String, vararg args: Any) = InfrastructureLogger.i(tag, format.format(*args))
        override fun d(tag: String, format: String, vararg args: Any) = InfrastructureLogger.d(tag, format.format(*args))
        override fun w(tag: String, format: String, vararg args: Any) = InfrastructureLogger.w(tag, format.format(*args))
        override fun e(tag: String, format: String, vararg args: Any) = InfrastructureLogger.e(tag, format.format(*args))
        override fun v(tag: String, text: String) = InfrastructureLogger.v(tag, text)
        override fun v(tag: String, format: String, vararg args: Any) = InfrastructureLogger.v(tag, format.format(*args))
        override fun e(tag: String, text: String, ex: Throwable) = InfrastructureLogger.e(tag, text, ex)
    }

    private val imageLoader = object : FeedContext.ImageLoader {
        override fun load(
            context: Context, url: String?, placeHolder: Int, imgView: ImageView,
            width: Int, height: Int, radios: Int,
            success: (() -> Unit)?, fail: (() -> Unit)?
        ) {
            var request = Glide.with(context).load(url).placeholder(placeHolder)
            // The size override applies only when both sides are positive, and rounded corners
            // only for a positive radius.
            if (width > 0 && height > 0) request = request.override(width, height)
            if (radios > 0) request = request.transform(RoundedCorners(radios))
            request.listener(object : RequestListener<Drawable> {
                // Returning false in both callbacks lets Glide still update the target itself; the
                // callbacks only notify.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    fail?.invoke()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    success?.invoke()
                    return false
                }
            }).into(imgView)
        }
    }

    /** Downloads files into a directory; cancel stops a running download. */
    private val downloader = object : FeedContext.FeedDownloader {
        // Running calls keyed by URL, so cancel can find a call by its URL alone.
        private val calls = ConcurrentHashMap<String, Call>()

        override fun download(fileUrl: String, dir: String, fileName: String, callback: FeedContext.FeedDownloader.ResultCallback) {
            val url = fileUrl
            val target = File(dir, fileName)
            val call = FeedApiModule.client.newCall(Request.Builder().url(url).build())
            // Registered before enqueue, so a cancel issued as soon as download returns still
            // finds the call.
            calls[url] = call
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Each callback removes the entry first, so a cancel after completion finds
                    // nothing.
                    calls.remove(url)
                    callback.onFailed()
                }

                override fun onResponse(call: Call, response: Response) {
                    calls.remove(url)
                    val body = response.body()
                    // A non-2xx status or a missing body counts as failure; the response is closed
                    // here because no stream is opened on this path.
                    if (!response.isSuccessful || body == null) {
                        response.close()
                        callback.onFailed()
                        return
                    }
                    try {
                        target.parentFile?.mkdirs()
                        // contentLength is -1 when the server sends no length.
                        val total = body.contentLength()
                        var done = 0L
                        body.byteStream().use { input ->
                            target.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    // Progress is reported only for a known length; for example,
                                    // 4096 of 8192 bytes gives 50.
                                    if (total > 0) callback.onProgress((done * 100 / total).toInt())
                                }
                            }
                        }
                        // Called after both streams are closed, so the file is complete on disk.
                        callback.onSuccess()
                    } catch (e: IOException) {
                        // The partial file is removed on a read or write error before onFailed is
                        // called.
                        target.delete()
                        callback.onFailed()
                    }
                }
            })
        }

        override fun cancel(fileUrl: String, dir: String, fileName: String) {
            // Only the URL picks the call; dir and fileName are not used. OkHttp then reports the
            // cancelled call through onFailure, which calls onFailed.
            calls.remove(fileUrl)?.cancel()
        }
    }
}
