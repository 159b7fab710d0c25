/*
 * Sets up the TTVideoEngine data loader once, with numeric settings, a size cap and a cache
 * directory, then queues URLs for background preloading through it. The single instance comes from
 * getInstance. startDataLoader must succeed before preloadVideo does anything, and closeDataLoader
 * clears the flag so that a later start configures the engine again.
 */
package com.ixdenor.feedx.util

import android.content.Context
import com.ss.ttvideoengine.TTVideoEngine
import com.ixdenor.feedx.AppLogger

class VideoPreloadManager private constructor() {

    /**
     * Set only after every engine call in startDataLoader has returned; if any of them throws, it
     * stays false and the next call retries the whole setup.
     */
    private var isInit = false

    @Synchronized
    fun startDataLoader(context: Context) {
        try {
            if (isInit) {
                return
            }
            TTVideoEngine.setIntValue(3, 10)
            TTVideoEngine.setIntValue(2, 10)
            TTVideoEngine.setIntValue(1, MAX_CACHE_SIZE)

            //缓存路径
            val cacheDir = CacheDirUtil.getCacheDir(context)
            TTVideoEngine.setStringValue(0, cacheDir?.absolutePath)
            //开启预加载
            TTVideoEngine.startDataLoader(context.applicationContext)
            isInit = true
        } catch (e: Exception) {
            AppLogger.e(TAG, "startDataLoader error: ", e)
        }
    }

    /**
     * 预加载视频
     * @param url 视频url
     */
    fun preloadVideo(url: String) {
        if (!isInit) {
            return
        }
        //开启预加载
        TTVideoEngine.addTask(url.hashCode().toString(), url.hashCode().toString(), url, MAX_CACHE_SIZE)
    }

    /**
     * 关闭预加载
     */
    @Synchronized
    fun closeDataLoader() {
        TTVideoEngine.closeDataLoader()
        isInit = false
    }


    companion object {
        const val MAX_CACHE_SIZE: Int = 100 * 1024 * 1024 //100MB
        const val VIDEO_DIR = "video"
        const val TAG = "VideoPreloadManager"

        // Make 'instance' nullable for lazy initialization and null check
        private var instance: VideoPreloadManager? = null

        fun setInstance(newInstance: VideoPreloadManager?) {
            instance = newInstance
        }

        fun getInstanceOrNull(): VideoPreloadManager? = instance

        @Synchronized
        fun getInstance(): VideoPreloadManager {
            if (getInstanceOrNull() == null) {
                setInstance(VideoPreloadManager())
            }
            return getInstanceOrNull()!!
        }
    }
}
