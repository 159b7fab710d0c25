package com.alvalix.ve.effect

import com.alvalix.ve.data.MediaInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Video facts by path, read once and kept until the file is dropped from the cache.
 */
class VideoInfoCache private constructor() {

    private val cache = ConcurrentHashMap<String, MediaInfo>()

    fun getVideoInfo(path: String): MediaInfo =
        cache.getOrPut(path) { VideoInfoReader.readVideoInfo(path) }

    fun removeRealVideoCache(path: String) {
        cache.remove(path)
    }

    companion object {
        val instance = VideoInfoCache()
    }
}
