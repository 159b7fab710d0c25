/*
 * Blocks a caller until a template source finishes preloading and the user's media is pretreated,
 * then reports one combined result. The constructor registers callbacks that update prepareState
 * under one lock and signal conditions. prepareAsync starts loading. waitForPrepare waits on those
 * conditions, builds the media and reverse lists, runs pretreatment and waits again on
 * mediaCondition. Progress is split so the template stage reports 0 to 70 and media work ends at
 * 100.
 */
package com.ixdenor.libcutsame.utils

import android.animation.ValueAnimator
import com.alvalix.ve.data.TransMediaData
import com.ss.android.ugc.cut_android.PrepareListener
import com.ss.android.ugc.cut_android.TemplateSource
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel
import com.ss.android.ugc.lv.util.runOnUiThread
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libvideoedit.data.CutSameData
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 协助等待模版源预加载完成，并且处理预加载结果
 */
internal class TemplateSourcePrepareHelper(
    private val templateSource: TemplateSource,
    private val skipMediaCopy: Boolean = false,
    private val progressCallback: ((Int) -> Unit)? = null,
) {

    /**
     * 模版加载进度的回调
     */
    private fun notifyProgress(progress: Int) {
        progressCallback?.invoke(progress)
    }

    enum class PrepareState {
        PREPARING, SUCCEED, FAILED, PROJECT_PREPARED
    }

    /**
     * Holds the source error from onError; onSuccess clears it to 0, and it is returned as
     * sourceErrCode.
     */
    private var errorCode: Int = 0
    private var prepareState: PrepareState = PrepareState.PREPARING
    /**
     * One lock guards all the state below. Each condition's await releases it, so callbacks on
     * other threads can take the lock and signal.
     */
    private val lock = ReentrantLock()
    private val preparedCondition = lock.newCondition()
    private val projectPreparedCondition = lock.newCondition()

    enum class MediaState {
        SUCCEED, FAILED, CANCELED
    }

    /**
     * Starts as FAILED, so the result reports failure unless a media path sets SUCCEED.
     */
    private var mediaState: MediaState = MediaState.FAILED
    private val mediaCondition = lock.newCondition()
    private val cutSameDataList = mutableListOf<CutSameData>()

    /**
     * The template stage owns progress 0 to 70 of 100, and media pretreatment owns 70 to 100.
     */
    private val progressSplit = 70
    private val progressTotal = 100
    private val splitRatio = progressSplit.toFloat() / progressTotal
    private var templateResAnimator = ValueAnimator.ofInt(0, progressSplit)
    private var compressResAnimator = ValueAnimator.ofInt(progressSplit, progressTotal)

    init {
        templateSource.addPrepareListener(object : PrepareListener {
            override fun onPreSuccess(model: TemplateModel) {
                // Marks the project ready before the full source is ready, which wakes the first
                // wait in waitForPrepare. The later wait on projectPreparedCondition then holds
                // until onSuccess or onError.
                callLocked {
                    prepareState = PrepareState.PROJECT_PREPARED
                    preparedCondition.signal()
                }
            }

            override fun onSuccess(model: TemplateModel) {
                callLocked {
                    prepareState = PrepareState.SUCCEED
                    errorCode = 0
                    preparedCondition.signal()
                    // Signals both conditions because the waiter may be at either stage.
                    projectPreparedCondition.signal()
                    cancelTemplateAnimation()
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                callLocked {
                    prepareState = PrepareState.FAILED
                    this@TemplateSourcePrepareHelper.errorCode = errorCode
                    preparedCondition.signal()
                    projectPreparedCondition.signal()
                }
            }

            override fun onProgress(progress: Float, status: String?) {
                // Scales the source's progress into the template share: a reported 0.5 gives 0.5 *
                // 100 * 0.7 = 35.
                notifyProgress((progress * 100 * splitRatio).toInt())
            }
        })
    }

    fun prepareAsync() {
        callLocked {
            // Resets to PREPARING before starting, so a later waitForPrepare waits for fresh
            // callbacks. Holding the lock makes callbacks from other threads block until this
            // returns.
            prepareState = PrepareState.PREPARING
            templateSource.prepareAsync()
        }
    }

    private fun startTemplateAnimation() {
        runOnUiThread {
            templateResAnimator.apply {
                duration = 30 * 1000L
                addUpdateListener { progress -> notifyProgress(progress.animatedValue as Int) }
                start()
            }
        }
    }

    private fun cancelTemplateAnimation() {
        runOnUiThread {
            // Jumps progress to 70 when the template finishes, however far the animation got.
            notifyProgress(progressSplit)
            templateResAnimator.cancel()
        }
    }

    private fun startCompressAnimation() {
        runOnUiThread {
            compressResAnimator.apply {
                duration = 30 * 1000L
                // This animator's ticks are not forwarded; progress for this stage is set to 100
                // by cancelCompressAnimation.
                addUpdateListener(NoOpAnimatorUpdateListener)
                start()
            }
        }
    }

    private fun cancelCompressAnimation() {
        runOnUiThread {
            notifyProgress(progressTotal)
            compressResAnimator.cancel()
        }
    }

    /**
     * Blocks the calling thread until both stages end. Because callLocked is inline, the returns
     * inside it leave waitForPrepare, and its finally block still unlocks.
     */
    fun waitForPrepare(cutSameDataList: List<CutSameData>): PrepareResult {
        callLocked {
            CutSameLogger.d(TAG, "waitForPrepare : $cutSameDataList")

            // Keeps its own list, whose elements get new paths from pretreatment and are returned
            // as preparedMediaList.
            this.cutSameDataList.clear()
            this.cutSameDataList.addAll(cutSameDataList)

            if (prepareState == PrepareState.FAILED) {
                // A failure seen before waiting returns early with error code 0, not the stored
                // code.
                return PrepareResult(PrepareResultCode.SOURCE_ALREADY_FAILED, 0, emptyList())
            }

            if (prepareState == PrepareState.PREPARING) {
                // Waits only if no callback has arrived yet; if onSuccess already ran, the state
                // is SUCCEED and this wait is skipped.
                preparedCondition.await()
            }

            var mediaCount = 0
            if (prepareState != PrepareState.FAILED) {
                //预加载模板成功，开始预加载媒体
                val mediaList: MutableList<TransMediaData> = ArrayList()
                val needReverseList: MutableList<Boolean> = ArrayList()

                // With skipMediaCopy, both lists stay empty, mediaCount stays 0 and progress jumps
                // straight to 100.
                if (skipMediaCopy.not()) {
                    cutSameDataList.forEach {
                        mediaList.add(TransMediaData(it.id, it.path, it.path, it.mediaType))
                    }
                    mediaList.toMutableList()
                    val resizedList = MediaPretreatment.resizeData(ModuleCommon.application, mediaList)

                    val videoSegments = templateSource.videoSegment.associateBy { it.materialId }
                    cutSameDataList.forEach { data ->
                        val isTemplateReversed = videoSegments[data.id]?.isReverse == true
                        // A video not flagged isFromRecord is reversed only if its template
                        // segment, matched by material id, is reversed.
                        val dataBeReversed = data.mediaType == 1 && !data.isFromRecord
                        val needReverse = isTemplateReversed && dataBeReversed
                        if (needReverse && data.mediaType == 1) {
                            //对此物理图层取反：start = totalDuration - (start + duration)
                            data.start = data.totalDuration - (data.start + data.duration)
                        }
                        needReverseList.add(needReverse)
                    }

                    // Counts resized items plus clips to reverse; any nonzero count sends all the
                    // media through pretreatment.
                    mediaCount = resizedList.size + needReverseList.filter {
                        it
                    }.size
                }

                // The source may have reached only the pre-success stage, so media work waits for
                // the full model.
                if (prepareState == PrepareState.PROJECT_PREPARED) {
                    projectPreparedCondition.await()
                }

                if (prepareState != PrepareState.FAILED) {
                    if (mediaCount > 0) {
                        // 开始执行预处理
                        startCompressAnimation()
                        prepareMedia(mediaList, needReverseList)
                        mediaCondition.await()
                    } else {
                        notifyProgress(progressTotal)
                        mediaState = MediaState.SUCCEED
                    }
                }
            }

            // Source failure wins over media state, and a cancelled pretreatment counts as a media
            // failure.
            val resultCode = when {
                prepareState == PrepareState.FAILED -> PrepareResultCode.SOURCE_FAILED
                mediaState == MediaState.FAILED || mediaState == MediaState.CANCELED -> PrepareResultCode.MEDIA_FAILED
                else -> PrepareResultCode.SUCCEED
            }

            return PrepareResult(resultCode, errorCode, this.cutSameDataList.toList())
        }
    }

    enum class PrepareResultCode {
        SOURCE_ALREADY_FAILED, SOURCE_FAILED, MEDIA_FAILED, SUCCEED
    }

    data class PrepareResult(
        val result: PrepareResultCode,
        val sourceErrCode: Int,
        val preparedMediaList: List<CutSameData>,
    )

    /**
     * 预处理资源
     */
    private fun prepareMedia(mediaList: MutableList<TransMediaData>, needReverseList: List<Boolean>) {
        /**
         * Progress during pretreatment is ignored. The callbacks take the lock, which
         * waitForPrepare has released while it awaits mediaCondition.
         */
        MediaPretreatment.pretreat(ModuleCommon.application, needReverseList, mediaList, object : MediaPretreatment.PretreatmentListener {
            override fun onProgress(progress: Int) {
                // ignored
            }

            override fun onSucceed(resultList: List<TransMediaData>) {
                callLocked {
                    //需要替换处理后的素材路径
                    val map = resultList.associateBy { it.id }
                    cutSameDataList.forEach {
                        val data = map[it.id]
                        if (data != null) {
                            it.path = data.path
                        }
                    }

                    mediaState = MediaState.SUCCEED
                    mediaCondition.signal()
                    cancelCompressAnimation()
                }
            }

            override fun onFailed() {
                callLocked {
                    // Failure and cancel only signal; they neither cancel the compress animation
                    // nor push progress to 100.
                    mediaState = MediaState.FAILED
                    mediaCondition.signal()
                }
            }

            override fun onCancel() {
                callLocked {
                    mediaState = MediaState.CANCELED
                    mediaCondition.signal()
                }
            }
        })
    }

    companion object {
        private const val TAG = "TemplateSourcePrepareHelper"
    }

    /**
     * Runs block with the lock held and unlocks in finally, whether block finishes, throws or
     * returns non-locally.
     */
    private inline fun <T> callLocked(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }
}
