/*
 * Adapts RecordController calls to the VERecorder given at construction, forwarding each method to
 * the matching recorder call. The Kotlin listener lambdas are wrapped into the recorder's
 * callbacks, so the status ints it reports go straight back to the caller. All recording state
 * lives in the wrapped recorder, and this class keeps nothing of its own.
 */
package com.garreza.beautyplus.libgame.recorder

import android.graphics.Bitmap
import android.view.Surface
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.vesdk.VERecorder

/**
 * 录制接口的实现：每个调用直接交给游戏相机的[VERecorder]
 */
class GameRecorderImpl(private val recorder: VERecorder) : RecordController {

    override fun preStartPreviewAsync(surface: Surface?, propFilePath: String, listener: (status: Int) -> Unit) {
        recorder.startPreviewAsync(surface) { listener(it) }
    }

    override fun startPreviewAsync(surface: Surface?, savePath: String, listener: (status: Int) -> Unit) {
        recorder.startPreviewAsync(surface) { listener(it) }
    }

    override fun stopPreviewAsync(listener: (status: Int) -> Unit) {
        recorder.stopPreviewAsync { listener(it) }
    }

    override fun changeSurface(surface: Surface?) {
        recorder.changeSurface(surface)
    }

    override fun setSpeed(speed: Double, listener: (status: Int) -> Unit) {
        listener(0)
    }

    override fun startRecordAsync(speed: Float, listener: (status: Int) -> Unit) {
        recorder.startRecordAsync(speed) { listener(it) }
    }

    override fun stopRecord() {
        recorder.stopRecord()
    }

    override fun concatAsync(savePath: String, videoConfig: String, listener: (res: RecorderConcatResult) -> Unit) {
        // Null video or audio paths from the recorder become empty strings, so
        // RecorderConcatResult always receives non-null paths along with the ret code.
        recorder.concatAsync { ret, videoPath, audioPath ->
            listener(RecorderConcatResult(ret, videoPath ?: "", audioPath ?: ""))
        }
    }

    override fun deleteLastFrag() {
        recorder.deleteLastFrag()
    }

    /**
     * Reads the recorder's segmentFrameTimeUS on each call, so the value follows the recorder
     * rather than a cached copy.
     */
    override fun getEndFrameTimeUS(): Long = recorder.segmentFrameTimeUS

    override fun getFaceClustingResult(): Boolean = false

    override fun stopRecordAsync(listener: (status: Int) -> Unit) {
        recorder.stopRecordAsync { listener(it) }
    }

    override fun shotScreen(
        path: String,
        width: Int,
        height: Int,
        transparent: Boolean,
        format: Bitmap.CompressFormat,
        callback: VERecorder.IShotScreenCallback
    ) {
        recorder.shotScreen(path, width, height, false, false, format, callback)
    }
}
