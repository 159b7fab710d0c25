/*
 * Drives segmented recording for a page fragment: it starts and stops a RecordController, records
 * each finished segment in the fragment's RecordContextViewModel, and concatenates segments into
 * one result. Recorder callbacks switch to the UI thread before view model state changes.
 * startRecord sets recordingState only on a zero return code, and stopRecord acts only while that
 * flag is set, so a stop needs a successful start first. concat holds pausedState until
 * deliverResult clears it, and clearSegments does nothing while paused.
 */
package com.garreza.beautyplus.libgame.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.GameServiceImpl
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.recorder.RecordController
import com.garreza.beautyplus.libgame.util.deleteAll
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.garreza.beautyplus.libgame.util.save
import java.io.File

internal class GameRecordController(
        private val pageFragment: Fragment,
        private val gameRecorder: RecordController
) {
    /**
     * No-op defaults for the startRecord callbacks; as objects, each default is one shared
     * instance.
     */
    private object DefaultSuccessAction : () -> Unit {
        override fun invoke() {

        }
    }

    private object DefaultFailedAction : () -> Unit {
        override fun invoke() {

        }
    }

    /**
     * Passed to stopRecordAsync, so the stop result code is discarded.
     */
    private object IgnoreStopResultAction : (Int) -> Unit {
        override fun invoke(p1: Int) {

        }
    }

    /**
     * Resolved on first use through the fragment's ViewModel store, so the fragment must be
     * attached by then.
     */
    private val recordContextViewModel: RecordContextViewModel by lazy {
        return@lazy ViewModelProviders.of(pageFragment).get(RecordContextViewModel::class.java)
    }

    fun startRecord(recordSegment: RecordSegment, onSuccess: () -> Unit = DefaultSuccessAction,
          onFailed: () -> Unit = DefaultFailedAction) {

        gameRecorder.startRecordAsync(
                speed = recordSegment.speed
        ) { ret ->
            runOnUIThread {
                // Zero means the recorder started; only then is the segment made current and
                // recordingState set.
                if (ret == 0) {
                    recordContextViewModel.recordingState.value = true
                    recordContextViewModel.recordContext.setCurrentSegment(recordSegment)
                    onSuccess()
                } else {
                    onFailed()
                }
            }
        }
    }

    fun stopRecord(keepEffect: Boolean = false, extra: Intent = Intent()) {
        if (recordContextViewModel.recordingState.value == true) {
            gameRecorder.stopRecordAsync(IgnoreStopResultAction)
            // End frame time is in microseconds: 2,500,000 becomes 2500 ms and is kept, while 8000
            // becomes 8 ms and is dropped below.
            val duration = gameRecorder.getEndFrameTimeUS() / 1000 //ms
            if (duration > 10) {
                recordContextViewModel.recordContext.appendSegment(duration, gameRecorder.getFaceClustingResult())
            } else {
                // segment too short: drop it, and its recorded fragment unless the duration is negative
                deleteLastSegment(duration >= 0)
            }
            recordContextViewModel.recordingState.value = false
        }
        // The intent is published whether or not a recording was stopped.
        if (keepEffect) {
            recordContextViewModel.intentEvent.value = extra
        }
    }

    fun concat(extraFrameNext: Boolean = false, onStart: (Boolean) -> Unit, callback: (result: RecorderConcatResult) -> Unit) {
        // Short recordings skip concatenation; onStart(false) tells the caller that callback will
        // not be invoked.
        if (!recordContextViewModel.recordContext.isLongDuration()) {
            onStart(false)
            return
        }
        onStart(true)
        // Stays paused until deliverResult runs on the UI thread.
        recordContextViewModel.pausedState.value = true
        gameRecorder.concatAsync("", "") { retPack ->
            GameLogger.i(TAG, "concat finish,result:${retPack.ret},videoPath:${retPack.videoPath},audioPath:${retPack.audioPath},extraFrameNext:$extraFrameNext")
            if (extraFrameNext) {
                // A positive ret is passed to getVideoFrame along with the output size; otherwise
                // lastFrame is set to framePath with no frame extracted.
                if (retPack.ret > 0) {
                    val size = GameSdkManager.instance.requireGameContext().recordSettings.outputSize
                    GameServiceImpl.getVideoFrame(retPack.videoPath, intArrayOf(size.first, size.second), retPack.ret) { resultBitmap ->
                        val saved = try {
                            resultBitmap.save(framePath())
                            true
                        } catch (e: Exception) {
                            // the result is delivered without the frame path if the frame could not be saved
                            false
                        }
                        deliverResult(if (saved) retPack.copy(lastFrame = framePath()) else retPack, callback)
                    }
                    return@concatAsync
                } else {
                    deliverResult(retPack.copy(lastFrame = framePath()), callback)
                    return@concatAsync
                }
            }
            deliverResult(retPack.copy(lastFrame = framePath()), callback)
        }
    }

    fun clearSegments() {
        if (recordContextViewModel.pausedState.value == true) return
        if (recordContextViewModel.recordContext.segments.isNotEmpty()) {
            // Runs once per segment present at the call, each step also deleting the recorder's
            // fragment, then removes the segments directory.
            repeat(recordContextViewModel.recordContext.segments.size) {
                deleteLastSegment(true)
            }
            File("${GameSdkManager.instance.recordDir.absolutePath}${File.separator}segments").apply {
                if (exists()) {
                    deleteAll()
                }
            }
        }
    }

    /**
     * propertyMacro decides whether the recorder's last fragment is deleted too; the view model
     * and its events are updated either way.
     */
    fun deleteLastSegment(propertyMacro: Boolean = true) {
        val recordContext = recordContextViewModel.recordContext
        recordContext.removeLastSegment()
        // Publishes the remaining segments and total duration after removal.
        recordContextViewModel.segmentsEvent.value = Pair(recordContext.segments, recordContext.duration)
        if (propertyMacro) {
            gameRecorder.deleteLastFrag()
        }
        recordContextViewModel.finishEvent.value = Unit
    }

    private fun deliverResult(result: RecorderConcatResult, callback: (result: RecorderConcatResult) -> Unit) {
        runOnUIThread {
            GameLogger.w(TAG, "trigger concat callback in main thread")
            recordContextViewModel.pausedState.value = false
            callback(result)
        }
    }

    /**
     * A fixed path, so each concat writes over the previous frame file.
     */
    private fun framePath() = "${GameSdkManager.instance.recordDir.absolutePath}${File.separator}frame.jpeg"

    companion object {
        private const val TAG = "GameController"
    }

}
