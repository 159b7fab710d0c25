/*
 * Merges concurrent downloads of the same URL, directory and name into one TTNet task. The first
 * caller for a key registers a TaskInfo and runs the blocking download on its own thread. Later
 * callers only add their callback to the shared list. Progress goes to a snapshot of that list. On
 * completion, takeCallbacks removes the task and its callbacks together and notifies each callback
 * once. cancel removes the entry first, so the finishing download finds no matching TaskInfo and
 * notifies nobody. downloadSuspend wraps this flow in a coroutine.
 */
package com.ixdenor.libcutsame.utils

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.ixdenor.libcutsame.CutSameLogger
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object Downloader {
    private const val TAG = "Downloader"
    /**
     * tasks and callbacks share keys and are only touched under this object's monitor.
     */
    private val tasks = mutableMapOf<DownloadParams, TaskInfo>()
    private val callbacks = mutableMapOf<DownloadParams, MutableList<ProcessCallback>>()

    fun download(
        url: String, dir: String, name: String, callback: ProcessCallback
    ) {
        val file = File(dir + File.separator + name)
        // An existing file counts as success without checking its content, and the callback runs
        // at once on the caller's thread.
        if (file.exists() && file.isFile) {
            return callback.onSucceeded()
        }
        val params = DownloadParams(url, dir, name)
        val taskInfo: TaskInfo
        synchronized(this) {
            callbacks.getOrPut(params) { mutableListOf() }.add(callback)
            // A caller joining a running task returns right away and is notified later from the
            // downloading thread.
            if (tasks.containsKey(params)) {
                return
            }
            taskInfo = TaskInfo()
            tasks[params] = taskInfo
        }
        // These lambdas capture this taskInfo, so a later task for the same key is never notified
        // by this download.
        val failed = {
            takeCallbacks(params, taskInfo).forEach { it.onFailed() }
        }
        val succeeded = {
            takeCallbacks(params, taskInfo).forEach { it.onSucceeded() }
        }
        val publisher = object : IDownloadPublisher<String> {
            override fun publishProgress(progress: Int, extra: String?) {
                notifyCallbacks(params) { it.onProgress(progress) }
            }

        }
        // downloadFile blocks the calling thread until the transfer ends or fails, and an
        // exception is treated like a false result.
        try {
            val downloaded = IntArray(1)
            val service = TTNetServiceImpl.getInstance()
            val result = service.downloadFile(
                Int.MAX_VALUE,
                url,
                dir,
                "",
                name,
                publisher,
                url,
                taskInfo,
                emptyList(),
                emptyArray(),
                downloaded
            )
            if (result) {
                succeeded()
            } else {
                CutSameLogger.w(TAG, "download failed: $url")
                failed()
            }
        } catch (e: Exception) {
            CutSameLogger.w(TAG, "download failed: $url\n$e")
            failed()
        }
    }

    // Copies the callback list under the lock, then invokes the block outside of it
    private inline fun notifyCallbacks(params: DownloadParams, block: (ProcessCallback) -> Unit) {
        val callbackList = mutableListOf<ProcessCallback>()
        synchronized(this) {
            callbacks[params]?.let(callbackList::addAll)
        }
        for (c in callbackList) {
            block(c)
        }
    }

    // Takes the callbacks and removes both entries at once, only while they belong to this task
    @Synchronized
    private fun takeCallbacks(params: DownloadParams, taskInfo: TaskInfo): List<ProcessCallback> {
        if (tasks[params] !== taskInfo) return emptyList()
        val taken = callbacks[params].orEmpty()
        removeTask(params)
        return taken
    }

    @Synchronized
    private fun removeTask(params: DownloadParams) {
        // This runs reentrantly from takeCallbacks, which already holds the same monitor.
        tasks.remove(params)
        callbacks.remove(params)
    }

    fun cancel(url: String, dir: String, name: String) {
        val params = DownloadParams(url, dir, name)
        // Callbacks are taken first and told of failure, so a download that still finishes
        // notifies no one again; this includes every other caller that joined the same task.
        val dropped: List<ProcessCallback>
        synchronized(this) {
            dropped = callbacks.remove(params).orEmpty()
            tasks.remove(params)?.let {
                it.setCanceled()
            }
        }
        dropped.forEach { it.onFailed() }
    }

    suspend fun downloadSuspend(
        url: String,
        path: String,
        name: String,
        onProgress: ((Int) -> Unit)? = null
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                // The onFailed this triggers tries to resume an already cancelled continuation,
                // which kotlinx.coroutines ignores.
                cancel(url, path, name)
            }
            // Each callback receives one terminal call, because the task entry is removed as its
            // callbacks are taken, so the continuation resumes once.
            download(url, path, name, object : ProcessCallback {
                override fun onSucceeded() {
                    continuation.resume(true)
                }

                override fun onFailed() {
                    continuation.resume(false)
                }

                override fun onProgress(i: Int) {
                    onProgress?.invoke(i)
                }
            })
        }
}
