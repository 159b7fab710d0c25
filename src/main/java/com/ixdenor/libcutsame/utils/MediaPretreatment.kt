/*
 * Prepares template media in two phases. First, the items picked by the transcode helper's filter
 * are transcoded and resized. Only after that whole batch succeeds are the items flagged for
 * reversal reversed. Progress for both phases is reported on one 0 to 100 scale, with each
 * processed item taking an equal share. The listener receives the original data list on success,
 * or onFailed if either phase fails. Both helpers are lazily created, shared by every call, and
 * cancelled together by cancel.
 */
package com.ixdenor.libcutsame.utils

import android.content.Context
import androidx.annotation.IntRange
import com.alvalix.ve.editing.ReverseVideoHelper
import com.alvalix.ve.data.TransMediaData
import com.ixdenor.draft.templateoperation.transcode.TransMediaHelper
import com.ixdenor.libcutsame.CutSameLogger

private const val TAG = "MediaPretreatment"

/**
 * 媒体预处理
 * 针对于正序、倒序模版；需要完成媒体的转码及倒放
 */
object MediaPretreatment {

    private val reverseHelper by lazy {
        ReverseVideoHelper()
    }

    private val transferHelper by lazy {
        TransMediaHelper()
    }

    /**
     * 预处理
     * @param reverseFlagList
     * @param dataList
     * @param callback
     */
    fun pretreat(
        context: Context,
        reverseFlagList: List<Boolean>,
        dataList: List<TransMediaData>,
        callback: PretreatmentListener
    ) {
        // Only the application context is passed on, so the helpers never hold an activity
        // context.
        val context = context.applicationContext
        resizeAndReverse(context, reverseFlagList, dataList, callback)
    }

    /**
     * 先转码、缩放，全部完成后再倒放
     */
    private fun resizeAndReverse(
        context: Context,
        reverseFlagList: List<Boolean>,
        dataList: List<TransMediaData>,
        callback: PretreatmentListener
    ) {
        val resizeList = resizeData(context, dataList)
        CutSameLogger.i(TAG, "start resize data size is ${resizeList.size}")
        val reverseList = mutableListOf<TransMediaData>()
        // Flags match items by index, so items beyond the end of the flag list are not reversed.
        dataList.forEachIndexed { index, media ->
            if (index < reverseFlagList.size && reverseFlagList[index]) {
                reverseList.add(media)
            }
        }
        CutSameLogger.i(TAG, "start reverse data size is ${reverseList.size}")
        // Every item in either phase gets an equal share. With 2 items to resize and 2 to reverse,
        // singleNum is 25, so progress 0.5 on the second resize item reports 25 + 0.5 * 25 = 37.
        // When both lists are empty, singleNum is infinite but unused, because reverseMedia then
        // succeeds at once.
        val curSize = resizeList.size + reverseList.size
        val singleNum = (100f / curSize)
        // 如果没有需要转码的视频，跳过resize
        if (resizeList.isEmpty()) {
            reverseMedia(dataList, reverseList, 0f, singleNum, callback)
        } else {
            var startNum = 0f
            transferHelper.transcodeAll(
                context,
                resizeList.toMutableList(),
                {
                    // The current item's progress is scaled by singleNum and offset by the shares
                    // of the items already finished.
                    callback.onProgress((startNum + it * singleNum).toInt())
                },
                {
                    // Runs as each item finishes, moving the offset so the next item's progress
                    // begins after it.
                    startNum += singleNum
                },
                {
                    // Reversal continues the progress from startNum, where the transcode phase
                    // ended.
                    if (it) {
                        reverseMedia(dataList, reverseList, startNum, singleNum, callback)
                    } else {
                        callback.onFailed()
                    }
                })
        }
    }

    fun resizeData(context: Context, dataList: List<TransMediaData>): List<TransMediaData> {
        val context = context.applicationContext
        // Returns the subset the transcode helper selects for processing. An empty result skips
        // the transcode phase.
        return transferHelper.filterMedia(dataList, context)
    }

    /**
     * 倒放
     */
    private fun reverseMedia(
        dataList: List<TransMediaData>,
        reverseList: List<TransMediaData>,
        startNum: Float,
        singleNum: Float,
        callback: PretreatmentListener
    ) {
        // With nothing to reverse, the phase ends at once with success.
        if (reverseList.isEmpty()) {
            callback.onSucceed(dataList)
        } else {
            // A local var is needed so the per-item completion callback can advance the offset.
            var startNum = startNum
            reverseHelper.startReverse(reverseList.toMutableList(), {
                if (it) {
                    callback.onSucceed(dataList)
                } else {
                    callback.onFailed()
                }
            }, {
                callback.onProgress((startNum + it * singleNum).toInt())
            }, {
                startNum += singleNum
            })
        }
    }

    /**
     * 取消
     */
    fun cancel() {
        reverseHelper.cancelReverse()
        transferHelper.cancelTrans()
    }

    interface PretreatmentListener {
        fun onSucceed(mediaList: List<TransMediaData>)

        fun onFailed()

        fun onCancel()

        /**
         * 进度
         */
        fun onProgress(@IntRange(from = 0, to = 100) progress: Int)
    }

}
