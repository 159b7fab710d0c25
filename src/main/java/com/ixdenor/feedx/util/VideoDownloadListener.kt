package com.ixdenor.feedx.util

/**
 * Receives the progress and the result of a download task.
 */
interface VideoDownloadListener {
    fun onProgress(progress: Int)
    fun onResult(type: TaskType, status: TaskStatus, message: String)
}

enum class TaskType { PROGRESS_DOWNLOAD }

enum class TaskStatus { SUCCESS, FAIL }
