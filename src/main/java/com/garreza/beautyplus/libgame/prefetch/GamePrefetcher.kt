/*
 * Keeps the prefetched game resource list in one LiveData and answers lookups by url or game order
 * against its current value.
 */
package com.garreza.beautyplus.libgame.prefetch

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garreza.beautyplus.libgame.model.DownloadItem

/**
 * "game" 频道预下载的资源列表
 */
object GamePrefetcher {
    private val prefetchItems = MutableLiveData<List<DownloadItem>>()

    fun getPrefetchItems(): LiveData<List<DownloadItem>> = prefetchItems

    fun updatePrefetchList(items: List<DownloadItem>) {
        // Only the main thread may set the value directly, so other threads post it, and a lookup
        // made right after a background update can still see the old list.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            prefetchItems.value = items
        } else {
            prefetchItems.postValue(items)
        }
    }

    /**
     * Returns the first match by url, or null when no list has been set yet.
     */
    fun findItem(url: String?): DownloadItem? = prefetchItems.value?.find { it.url == url }

    fun isResourceCached(url: String?) = findItem(url) != null

    /**
     * An item that is cached but not yet downloaded gives false.
     */
    fun isResourceReady(url: String?) = findItem(url)?.isDownloaded() == true

    /**
     * 按游戏序号取已预下载游戏的特效 id；没有时为空串
     */
    fun getText(order: Int): String =
        prefetchItems.value?.find { it.extra?.order == order }?.effectId ?: ""
}
