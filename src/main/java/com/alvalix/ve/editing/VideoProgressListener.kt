/*
 * Same end callbacks as VideoProcessListener, plus progress updates and a hook delivering the
 * cancellable VEOptimizeVideoTask.
 */
package com.alvalix.ve.editing

interface VideoProgressListener {
    fun onSuccess(inputPath: String, outputPath: String)

    fun onError(inputPath: String, outputPath: String, errorInfo: String)

    fun onCancel(inputPath: String, outputPath: String)

    /**
     * 回调进度
     */
    fun onProgress(progress: Float)

    /**
     * 任务创建成功
     */
    fun onTaskCreated(task: VEOptimizeVideoTask)
}
