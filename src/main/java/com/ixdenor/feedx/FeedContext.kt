/*
 * Declares the services the feed module needs from its host: login and user info, the debug flag
 * and device id, logging, feed items and banners, image loading, downloads, event reporting, and
 * file and cache paths. The host implements it and passes it to FeedContextHolder.bind. Code such
 * as FeedConfig.cacheDirName reaches it through that holder.
 */
package com.ixdenor.feedx

import android.app.Application
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ixdenor.feedx.main.bean.BannerListItem
import org.json.JSONObject

/**
 * 封装了常用的一些外部接口
 */
interface FeedContext {
    fun getIsLoggedIn(): Boolean
    fun getUserInfo(): UserInfo

    interface UserInfo {
        fun isVip(): Boolean
        fun getAvatarUrl(): String
        fun getName(): String
        fun getUserId(): Long
    }

    fun getIsDebug(): Boolean
    fun getDeviceId(): String

    /**
     * Each level has a plain-text overload and a format-with-varargs overload, and only e also
     * accepts a Throwable.
     */
    interface Logger {
        fun i(tag: String, text: String)
        fun d(tag: String, text: String)
        fun w(tag: String, text: String)
        fun e(tag: String, text: String)

        fun i(tag: String, format: String, vararg args: Any)

        fun d(tag: String, format: String, vararg args: Any)
        fun w(tag: String, format: String, vararg args: Any)
        fun e(tag: String, format: String, vararg args: Any)
        fun v(tag: String, text: String)
        fun v(tag: String, format: String, vararg args: Any)
        fun e(tag: String, text: String, ex: Throwable)

    }

    fun getLogger(): Logger

    interface FeedItemProvider {
        fun getCacheKey(): String
        /**
         * This returns non-null, whereas BannerCache.getBanner may return null.
         */
        fun getFeedItem(id: Long): BannerListItem
    }

    fun getItemProvider(): FeedItemProvider

    interface BannerCache {
        fun getBanner(id: Long): BannerListItem?
    }

    fun getBannerCache(): BannerCache

    fun getImageLoader(): ImageLoader

    interface ImageLoader {
        /**
         * Parameters with defaults come before imgView, which has none, so callers usually pass
         * imgView by name to skip them. success and fail default to null.
         */
        fun load(
            context: Context,
            url: String?,
            @DrawableRes placeHolder: Int = 0,
            imgView: ImageView,
            width: Int = 0,
            height: Int = 0,
            radios: Int = 0,
            success: (() -> Unit)? = null,
            fail: (() -> Unit)? = null
        )
    }

    fun getDownloader(): FeedDownloader

    interface FeedDownloader {
        fun download(
            fileUrl: String,
            dir: String,
            fileName: String,
            callback: ResultCallback
        )

        interface ResultCallback {
            fun onSuccess()
            fun onFailed()
            fun onProgress(percent: Int)
        }

        /**
         * Takes the same URL, directory and file name as download.
         */
        fun cancel(fileUrl: String, dir: String, fileName: String)
    }

    fun logEvent(event: String, params: JSONObject?)

    fun onEvent(eventName: String, argument: Map<String, String>?)

    val app: Application

    val mediaDir: String


    /**
     * The default is the const FeedConfig.defaultSaveFileName, so using the default does not
     * initialize FeedConfig.
     */
    fun getSaveFileName(fileName: String = FeedConfig.defaultSaveFileName): String

    fun updateUserName(name: String)
    fun updateUserAvatar(avatarUrl: String)
    fun getFileProviderAuthority(): String

    fun getCacheDir(): String
    fun ensureCacheDirExist(path: String)
    fun deleteCacheDir(path: String)


}
