/*
 * Declares what a video editor backend must offer: seeking and playback, recording, filters and
 * composer nodes, watermarks and overlays, compiling or exporting output, frame capture and
 * teardown. Only the contract is defined here, so the meaning of each Int return value and any
 * threading rules belong to the implementing class. Asynchronous results come back through the
 * callback arguments: VEListener listeners for seeking and compiling, a FaceDetectListener for
 * recording, and a plain Kotlin lambda for export.
 */
package com.lemon.faceu.plugin.editor

import android.content.Context
import android.graphics.Bitmap
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VETouchPointer
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey
import com.ss.android.vesdk.filterparam.VEBaseFilterParam

interface VideoEditor {

    fun enableEffect(enable: Boolean)

    fun seekTo(time: Int, seekMode: VEEditor.SEEK_MODE, seekListener: VEListener.VEEditorSeekListener?)

    fun setMode(mode: Int, time: Int)

    fun updateAlgorithmRuntimeParam(key: VEAlgorithmRuntimeParamKey, value: Float)

    /**
     * Face weights found during recording reach the caller through faceDetectListener, not through
     * the Int return value.
     */
    fun startRecording(ctx: Context, filePath: String, recordTime: Int, burstCaptureList: Array<VESize>, recorderWidth: Int, recorderHeight: Int, rotation: ROTATE_DEGREE, faceDetectListener: FaceDetectListener): Int

    fun addFilterParam(trackType: Int, trackIndex: Int, filterParam: VEBaseFilterParam): Int

    fun setVideoSize(videoPath: String, audioPath: String?, bitrate: Int, fps: Int, videoRatio: VEEditor.VIDEO_RATIO): Int

    fun setFilterWithPath(needMutex: Boolean, filePath: String, intensity: Float)

    fun setTrackSize(width: Int, height: Int)

    fun getCurPosition(): Int

    fun addTrackFilter(trackType: Int, trackIndex: Int, params: VEBaseFilterParam): Int

    fun setFilterFile(path: String, index: Int, mode: Int)

    fun finishComposer()

    fun setComposerValue(path: String, param: String, value: Float)

    fun setComposerNodes(path: String, tags: Array<String>?, values: FloatArray?)

    fun setFilterIntensity(trackType: Int, indexInTrack: Int, intensity: Float)

    /**
     * The result is nullable, so callers must handle the case where no value comes back.
     */
    fun getComposerValue(nodes: Array<String>): Int?

    fun onTouch(touchPointer: VETouchPointer, pointerCount: Int): Boolean?

    fun processTouchEvent(x: Float, y: Float)

    /**
     * 合成录制的视频
     */
    fun compileVideo(videoPath: String, audioPath: String?, videoEncodeSettings: VEVideoEncodeSettings, compileListener: VEListener.VEEditorCompileListener)

    /**
     * Unlike compileVideo, completion is signalled through a lambda with no arguments, so this
     * callback carries no error detail or progress.
     */
    fun exportVideo(videoPath: String, audioPath: String?, bitrate: Int, fps: Int, frameInterval: Int, videoRatio: VEEditor.VIDEO_RATIO, exportListener: () -> Unit): Int

    /**
     * 设置水印
     */
    fun setWatermark(bitmap: Bitmap?): Int

    /**
     * 设置水印
     */
    fun addImage(bitmap: Bitmap?, time: Int, duration: Int): Int

    fun play(): Int

    fun pause(): Int

    fun release()

    fun disposeComposer()

    fun setOverlayImage(bitmap: Bitmap): Int

    fun removeNodes(nodes: Array<String>)

    fun resetComposer()

    fun pauseEffectAudio(pause: Boolean)

    fun setMuted(muted: Boolean)

    fun isMuted(): Boolean

    /**
     * May return null, so callers must check the result before drawing with it.
     */
    fun getFrameBitmap(time: Int, flags: Int): Bitmap?

    fun clearNodes(nodes: Array<String>)

    fun extractVideo(inFile: String, outFile: String): Int

    fun releaseEngine()
}
