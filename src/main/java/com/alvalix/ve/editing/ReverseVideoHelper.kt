/*
 * Reverses a list of videos one after another on the IO dispatcher, setting each item's path to
 * its reversed file. startReverse launches the chain at index 0, and reverseVideo handles one
 * item. From the SDK completion callback, reverseVideo recurses to the next index, so reversals
 * never overlap. onSingleDone fires after each success, isSuccess(true) after the last one, and
 * isSuccess(false) on the first failure, which ends the chain.
 */
package com.alvalix.ve.editing

import android.util.Log
import com.alvalix.ve.utils.MediaInfoUtils
import com.alvalix.ve.CutSameConfig
import com.alvalix.ve.data.TransMediaData
import com.ss.android.ugc.effectmanager.common.utils.MD5Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ReverseVideoHelper : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.IO

    companion object {
        const val TAG = "ReverseVideoHelper"
    }

    /**
     * Keeps a copy of the latest input list; the chain itself walks and mutates the caller's list.
     */
    private var paths = mutableListOf<TransMediaData>()


    fun startReverse(
        paths: MutableList<TransMediaData>,
        isSuccess: (Boolean) -> Unit, progress: (Float) -> Unit,
        onSingleDone: () -> Unit,
    ) {
        this.paths = paths.toMutableList()
        launch {
            // With an empty list nothing runs and no callback is ever invoked.
            if (paths.isNotEmpty()) {
                reverseVideo(paths, 0, isSuccess, progress, onSingleDone)
            }
        }
    }

    private fun reverseVideo(
        videoList: MutableList<TransMediaData>,
        currentIndex: Int,
        isSuccess: (Boolean) -> Unit,
        progress: (Float) -> Unit,
        onSingleDone: () -> Unit
    ) {
        val transMediaData = videoList[currentIndex]
        val mediaInfo = MediaInfoUtils.getVideoInfo(transMediaData.path)
        val duration = mediaInfo.duration
        // Unique per call: reverse_<millis>_<MD5 of input path>.mp4 inside the workspace.
        val reversePath = CutSameConfig.cutSameWorkspace + "/reverse_" +
                System.currentTimeMillis() + "_" + MD5Utils.getMD5String(transMediaData.path) + ".mp4"
        Log.i(TAG, "reversePath is $reversePath")
        // Reverses the whole clip from 0 to its duration; callback state 0 means success, anything
        // else failure.
        VideoEditorUtils.getReverseVideo(
            reversePath, transMediaData.path, 0, duration,
            VeSdkHelper.workDir, progress, { state ->
                if (state == 0) {
                    //成功
                    transMediaData.path = reversePath
                    onSingleDone()
                    if (currentIndex + 1 < videoList.size) {
                        reverseVideo(
                            videoList, currentIndex + 1,
                            isSuccess, progress, onSingleDone
                        )
                    } else {
                        isSuccess(true)
                    }
                } else {
                    //失败
                    isSuccess(false)
                }
            }
        )
    }


    fun cancelReverse() {
        VideoEditorUtils.cancelReverseVideo()
    }
}
