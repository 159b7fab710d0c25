/*
 * Adapts a recorder-control interface onto a single MediaRecordPresenter, forwarding almost every
 * call to it unchanged. Most "Async" methods run their work on the caller's thread and invoke the
 * callback before returning. concatAsync is the exception: it submits the concat to
 * AS.context.executorService, so its callback fires on that executor's thread. Several interface
 * parameters never reach the presenter, such as musicPath, trimIn, offset and coment. The only
 * thing the recorder context supplies is the photo directory for the path-less screenshot
 * overload.
 */
package com.ss.android.ugc.asve.recorder.media

import android.content.Context
import android.graphics.Bitmap
import android.view.Surface
import com.ss.android.medialib.common.Common
import com.ss.android.medialib.model.PreviewFrame
import com.ss.android.medialib.presenter.MediaRecordPresenter
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.context.IASRecorderContext
import com.ss.android.ugc.asve.recorder.ASMediaSegment
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VERecorder
import org.recorder.callback.InitCallback as RecordInitCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own, so call order and lifecycle are whatever the presenter requires;
 * release and finish simply forward to it.
 */
class OldMediaController(private val mediaRecordPresenter: MediaRecordPresenter,
                         private val recorderContext: IASRecorderContext) : IMediaController {

    /**
     * Restores synchronously and hands the presenter's result to listener.onDone before returning.
     * Only the segment count and videoDir are used, so the segment objects' contents are ignored.
     */
    override fun tryRestoreAsync(mediaSegments: List<ASMediaSegment>,
                                 videoDir: String,
                                 musicPath: String?,
                                 trimIn: Int,
                                 listener: VEListener.VECallListener) {
        listener.onDone(mediaRecordPresenter.tryRestore(mediaSegments.size, videoDir))
    }

    override fun setMusicPath(bgmPaths: String?) {
        mediaRecordPresenter.setMusicPath(bgmPaths)
    }

    override fun useMusic(useMusic: Boolean) {
        // The presenter takes an int flag here, so true becomes 1 and false becomes 0.
        mediaRecordPresenter.setUseMusic(if (useMusic) 1 else 0)
    }

    override fun setMusicTime(bgmPaths: String?, musicStartTime: Long, recordTime: Long) {
        // Only the two times are forwarded; the music path must already have been set through
        // setMusicPath.
        mediaRecordPresenter.setMusicTime(musicStartTime, recordTime)
    }

    override fun startAudioRecorder() {
        mediaRecordPresenter.startAudioRecorder()
    }

    override fun stopAudioRecorder() {
        mediaRecordPresenter.stopAudioRecorder()
    }

    override fun setOnFrameAvailableListener(listener: VERecorder.OnFrameAvailableListener?) {
        // A null listener clears the presenter's listener; any other listener is wrapped in an
        // adapter that translates presenter frames into the VERecorder callback shape.
        if (listener == null) {
            mediaRecordPresenter.setOnFrameAvailableListener(null)
        } else {
            mediaRecordPresenter.setOnFrameAvailableListener(object : MediaRecordPresenter.OnFrameAvailableListener {
                override fun OnFrameAvailable(frame: PreviewFrame?) {
                    // Each field falls back separately when the frame is null. A null frame
                    // reaches the listener as context null, texture 0, format 0, size 0x0 and
                    // timestamp 0L.
                    listener.OnFrameAvailable(frame?.context, frame?.texID
                            ?: 0, frame?.format
                            ?: 0, frame?.width
                            ?: 0, frame?.height
                            ?: 0, frame?.timeStamp ?: 0L)
                }

                override fun shouldFrameRendered(): Boolean {
                    return listener.shouldFrameRendered()
                }

            })
        }
    }

    override fun release() {
        mediaRecordPresenter.clearEnv()
    }

    override fun getEndFrameTime(): Long {
        return mediaRecordPresenter.endFrameTime
    }

    override fun setSharedTextureStatus(status: Boolean): Boolean {
        return mediaRecordPresenter.setSharedTextureStatus(status)
    }

    override fun setCameraFirstFrameOptimize(status: Boolean) {
        mediaRecordPresenter.setCameraFirstFrameOptimize(status)
    }

    /**
     * Stops recording synchronously, then always reports 0 whatever the presenter did.
     */
    override fun stopRecordAsync(callback: ((Int) -> Unit)?) {
        stopRecord()
        callback?.invoke(0)
    }

    override fun changeSurface(surface: Surface?) {
        mediaRecordPresenter.changeSurfaceImmediately(surface)
    }

    override fun tryRestore(mediaSegments: List<ASMediaSegment>,
                            videoDir: String,
                            musicPath: String?,
                            trimIn: Int): Int {
        return mediaRecordPresenter.tryRestore(mediaSegments.size, videoDir)
    }

    override fun setVideoQuality(videoQuality: Int) {
        mediaRecordPresenter.setVideoQuality(videoQuality)
    }

    /**
     * Builds a file path under the workspace photo directory, then delegates to the explicit-path
     * overload. The callback receives both the presenter's status and that path.
     */
    override fun shotScreen(width: Int, height: Int, flag: Boolean, format: Bitmap.CompressFormat, callback: (Int, String) -> Unit) {
        val photoPath: File = recorderContext.workspaceProvider.photoPath
        // mkdir creates only the last directory level, and its result is not checked.
        if (!photoPath.exists()) {
            photoPath.mkdir()
        }

        // The name has a timestamp that is precise only to the second, so two shots taken within
        // the same second get the same path.
        val imagePath = photoPath.toString() + "/IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".png"

        shotScreen(imagePath, width, height, flag, format) {
            callback.invoke(it, imagePath)
        }
    }

    override fun shotScreen(strImagePath: String, width: Int, height: Int, callback: (Int) -> Unit): Int {
        // The presenter expects the size packed as a two-element array in the order width, height.
        val size = intArrayOf(width, height)
        return mediaRecordPresenter.shotScreen(strImagePath, size, Common.IShotScreenCallback {
            callback.invoke(it)
        })
    }

    override fun shotScreen(strImagePath: String, width: Int, height: Int, flag: Boolean, format: Bitmap.CompressFormat, callback: (Int) -> Unit) {
        val size = intArrayOf(width, height)
        mediaRecordPresenter.shotScreen(strImagePath, size, flag, format, Common.IShotScreenCallback {
            callback.invoke(it)
        })
    }

    override fun startRecordAsync(speed: Double, isCPUEncode: Boolean, rate: Float, bitrateMode: Int, hwEncoderProfile: Int, isVibe: Boolean, callback: (Int) -> Unit) {
        // Starts recording synchronously and passes its int result straight to the callback.
        callback.invoke(startRecord(speed, isCPUEncode, rate, bitrateMode, hwEncoderProfile, isVibe))
    }

    override fun preStartPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
    }

    override fun startRecord(speed: Double, isCPUEncode: Boolean, rate: Float, bitrateMode: Int, hwEncoderProfile: Int, isVibe: Boolean): Int {
        return mediaRecordPresenter.startRecord(speed, isCPUEncode, rate, bitrateMode, hwEncoderProfile, isVibe)
    }

    override fun initRecord(context: Context, callback: RecordInitCallback?): Int {
        return mediaRecordPresenter.initRecord(context, 5, callback)
    }

    override fun reInitRecord(context: Context, callback: RecordInitCallback?): Int {
        return mediaRecordPresenter.reInitRecord(context, 5, callback)
    }

    override fun initFaceBeautyPlay(width: Int, height: Int, path: String, destWidth: Int, destHeight: Int, strDetectModelsDir: String, useMusic: Int, enableEffectAmazing: Boolean): Int {
        return mediaRecordPresenter.initFaceBeautyPlay(width, height, path, destWidth, destHeight, strDetectModelsDir, useMusic, enableEffectAmazing)
    }

    /**
     * The concat runs on the shared executor, and the returned Future is discarded. The concat
     * still runs when callback is null. useMusic and offset are not used, and the comment argument
     * is always sent as an empty string.
     */
    override fun concatAsync(videoPath: String, audioPath: String, useMusic: Boolean, offset: Int, description: String, coment: String, callback: ((RecorderConcatResult) -> Unit)?) {
        AS.context.executorService.submit(Runnable {
            val result = mediaRecordPresenter.concat(videoPath, audioPath, description, "")
            callback?.invoke(RecorderConcatResult(result, videoPath, audioPath))
        })
    }

    /**
     * Runs the concat synchronously on the caller's thread and wraps the presenter's int result
     * together with the two input paths.
     */
    override fun concat(videoPath: String, audioPath: String, description: String, coment: String): RecorderConcatResult {
        val result = mediaRecordPresenter.concat(videoPath, audioPath, description, "")
        return RecorderConcatResult(result, videoPath, audioPath)
    }

    override fun startPlay(surface: Surface?, device: String?) {
        // Shares the presenter call with startPreview, but discards the int result that
        // startPreview returns.
        mediaRecordPresenter.startPlay(surface, device)
    }

    /**
     * Same pattern as stopRecordAsync: the preview is stopped synchronously and 0 is always
     * reported.
     */
    override fun stopPreviewAsync(callback: ((Int) -> Unit)?) {
        stopPreview()
        callback?.invoke(0)
    }

    override fun startPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
        // With a null callback the preview is still started; only the result is dropped.
        callback?.invoke(startPreview(surface, deviceName))
    }

    override fun setPreviewSizeRatio(ratio: Float) {
        // Passing -1 for both dimensions lets the presenter work from the ratio alone, unlike the
        // three-argument overload below.
        mediaRecordPresenter.setPreviewSizeRatio(ratio, -1, -1)
    }

    override fun isStopRecording(): Boolean {
        return mediaRecordPresenter.isStopRecording
    }

    override fun getEndFrameTimeUS(): Long {
        // Reads the same presenter property as getEndFrameTime, with no unit conversion done here.
        return mediaRecordPresenter.endFrameTime
    }

    override fun changeSurfaceImmediately(surface: Surface) {
        mediaRecordPresenter.changeSurfaceImmediately(surface)
    }

    override fun getSegmentAudioLength(): Long {
        // Reports the presenter's last audio length, so it is only meaningful after a segment has
        // been recorded.
        return mediaRecordPresenter.lastAudioLength
    }

    override fun enableLandMarkGps(canUseGps: Boolean) {
        mediaRecordPresenter.enableLandMarkGps(canUseGps)
    }

    override fun stopRecord() {
        mediaRecordPresenter.stopRecord()
    }

    override fun deleteLastFrag() {
        mediaRecordPresenter.deleteLastFrag()
    }

    /**
     * stopPreview and stopPlay reach the same presenter call, so either one ends playback.
     */
    override fun stopPreview() {
        mediaRecordPresenter.stopPlay()
    }

    override fun finish() {
        mediaRecordPresenter.finish()
    }

    override fun stopPlay() {
        mediaRecordPresenter.stopPlay()
    }

    override fun startPreview(surface: Surface, deviceName: String): Int {
        return mediaRecordPresenter.startPlay(surface, deviceName)
    }

    override fun setPreviewSizeRatio(ratio: Float, width: Int, height: Int) {
        mediaRecordPresenter.setPreviewSizeRatio(ratio, width, height)
    }

    override fun enableAudioRecord(enable: Boolean) {
    }

    override fun enableThreeBuffer(enable: Boolean) {
        // The presenter method uses a different spelling, but the flag is passed through
        // unchanged.
        mediaRecordPresenter.enable3buffer(enable)
    }

    override fun changeVideoOutputSize(desWidth: Int, desHeight: Int) {
        mediaRecordPresenter.changeOutputVideoSize(desWidth, desHeight)
    }
}
