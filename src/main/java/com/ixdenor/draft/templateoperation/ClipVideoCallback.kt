/*
 * Connects a video-processing listener to a suspended coroutine that is waiting for a file path.
 * On success it rebases the segment's source range and resumes with the clipped output path. On
 * error or cancel it resumes with the input path instead. Logging and results use the listener's
 * arguments, which shadow the constructor's path fields.
 */
package com.ixdenor.draft.templateoperation

import android.util.Log
import com.alvalix.ve.editing.VideoProcessListener
import com.ixdenor.draft.data.extension.sourceDuration
import com.ixdenor.draft.data.template.timeline.Segment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 裁剪视频回调：成功时以输出路径恢复协程，失败或取消时以输入路径恢复
 */
internal class ClipVideoCallback(
    private val continuation: Continuation<String>,
    private val  service: TemplateOutputService,
    private val inputPath:String,
    private val outputPath:String,
    private val segment: Segment
) : VideoProcessListener {

    override fun onSuccess(inputPath: String, outputPath: String) {
        // Each callback launches on Dispatchers.Main in a new scope, so the continuation resumes
        // on the main thread whatever thread the listener calls from.
        CoroutineScope(Dispatchers.Main).launch {
            Log.i(service.TAG,"clipVideo: onSuccess, $outputPath")
            // After clipping, the range start is reset to 0 and sourceDuration is then copied from
            // the range's duration.
            segment.sourceTimeRange.start = 0
            segment.sourceDuration = segment.sourceTimeRange.duration
            continuation.resume(outputPath)
        }
    }

    override fun onError(inputPath: String, outputPath: String, errorInfo: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Log.e(service.TAG,"clipVideo: onError $inputPath, $outputPath, $errorInfo")
            continuation.resume(inputPath)
        }
    }

    override fun onCancel(inputPath: String, outputPath: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Log.e(service.TAG,"clipVideo: onCancel $inputPath, $outputPath")
            continuation.resume(inputPath)
        }

    }


}
