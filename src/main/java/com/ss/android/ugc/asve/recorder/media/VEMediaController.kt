/*
 * Adapts the IMediaController contract onto a VERecorder and a camera capture object, mostly by
 * forwarding each call and wrapping VE listener interfaces around Kotlin lambdas. Segment lists
 * for restore are mapped through toVETimeSpeedModel before they reach the recorder. Screenshots
 * take one of two paths by width: narrow requests go to the recorder's own shotScreen, while wider
 * ones take a full camera picture and render it to the requested size before writing a JPEG.
 * Camera settings are attached to the recorder at each preview start. Several interface members do
 * nothing here, or just return 0.
 */
package com.ss.android.ugc.asve.recorder.media

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Surface
import com.ss.android.ttve.model.VEFrame
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.context.IASRecorderContext
import com.ss.android.ugc.asve.recorder.ASMediaSegment
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.ugc.asve.recorder.toVETimeSpeedModel
import com.ss.android.vesdk.VECameraCapture
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEException
import com.ss.android.vesdk.VEImageUtils
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VERecorder
import org.recorder.callback.InitCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * cameraSettings is used only when a preview starts, and cameraCapture only by the wide screenshot
 * path.
 */
class VEMediaController(
    val recorder: VERecorder,
    val recorderContext: IASRecorderContext,
    private val cameraSettings: VECameraSettings,
    private val cameraCapture: VECameraCapture
) : IMediaController {

    /**
     * isFastConcat picks the recorder overload: the fast branch passes only the listener, and the
     * other also forwards mode, description and coment. The result holds the return code and the
     * paths the recorder reports.
     */
    override fun concatAsync(
        videoPath: String,
        audioPath: String,
        isFastConcat: Boolean,
        mode: Int,
        description: String,
        coment: String,
        callback: ((RecorderConcatResult)->Unit)?
    ) {
        if (isFastConcat) {
            // With a null callback, the listener is still registered but its result is dropped.
            recorder.concatAsync(VEListener.VEConcatListener { ret, reallyVideoPath, reallyAudioPath ->
                callback?.invoke(RecorderConcatResult(ret, reallyVideoPath, reallyAudioPath))
            })
        } else {
            recorder.concatAsync(mode, description, coment, VEListener.VEConcatListener { ret, reallyVideoPath, reallyAudioPath ->
                callback?.invoke(RecorderConcatResult(ret, reallyVideoPath, reallyAudioPath))
            })
        }
    }

    override fun tryRestoreAsync(
        mediaSegments: List<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int,
        listener: VEListener.VECallListener
    ) {
        // Segments are converted in list order. The listener receives the recorder's return code
        // directly.
        recorder.tryRestoreAsync(
            mediaSegments.map { it.toVETimeSpeedModel() },
            musicPath,
            trimIn,
            2,
            listener
        )
    }

    /**
     * A null bgmPaths does nothing. When pathAdaptor is null, the safe call yields null, and null
     * is passed on as the BGM path.
     */
    override fun setMusicTime(bgmPaths: String?, musicStartTime: Long, recordTime: Long) {
        bgmPaths?.let {
            // musicStartTime is narrowed with toInt, which keeps the low 32 bits, so 3,000,000,000
            // becomes -1,294,967,296.
            recorder.setRecordBGM(
                AS.context.pathAdaptor?.getAdaptionPath(bgmPaths, IASPathAdaptor.MediaType.AUDIO),
                musicStartTime.toInt(),
                -1,
                2
            )
        }
    }

    /**
     * Setting the BGM path only takes effect through setMusicTime.
     */
    override fun setMusicPath(bgmPaths: String?) {
    }

    override fun useMusic(useMusic: Boolean) {
        recorder.useMusic(useMusic)
    }

    override fun startAudioRecorder() {
        recorder.startAudioRecorder()
    }

    override fun stopAudioRecorder() {
        recorder.stopAudioRecorder()
    }

    /**
     * Both getters return recorder.segmentFrameTimeUS.
     */
    override fun getEndFrameTime(): Long {
        return getEndFrameTimeUS()
    }


    override fun setOnFrameAvailableListener(listener: VERecorder.OnFrameAvailableListener?) {
        recorder.setOnFrameAvailableListener(listener)
    }

    override fun getSegmentAudioLength(): Long {
        return recorder.segmentAudioLength
    }

    override fun setSharedTextureStatus(status: Boolean): Boolean = recorder.setSharedTextureStatus(status)

    override fun finish() {}

    override fun setVideoQuality(videoQuality: Int) {}

    override fun setCameraFirstFrameOptimize(status: Boolean) {
        recorder.setCameraFirstFrameOptimize(status)
    }

    /**
     * Builds a file name from IMG_, the local date and time to the second, and a .jpg suffix in
     * the workspace photo directory. It then passes that name to the explicit-path overload.
     */
    override fun shotScreen(
        width: Int,
        height: Int,
        flip: Boolean,
        format: Bitmap.CompressFormat,
        callback: (Int, String) -> Unit
    ) {
        val picDir = recorderContext.workspaceProvider.photoPath
        if (picDir.exists().not()) {
            picDir.mkdir()
        }
        val imgPath =
            picDir.toString() + "/IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"

        // The generated path is passed back with the result, so the caller learns where the file
        // was written.
        shotScreen(imgPath,  width, height, flip, format, { ret ->
            callback(ret, imgPath)
        })
    }

    /**
     * Always uses flip = true and PNG. It returns 0 at once, and the real outcome arrives later
     * through the callback.
     */
    override fun shotScreen(
        strImagePath: String,
        width: Int,
        height: Int,
        callback: (Int) -> Unit
    ): Int {
        shotScreen(strImagePath, width, height, true, Bitmap.CompressFormat.PNG, callback)
        return 0
    }

    override fun shotScreen(
        strImagePath: String,
        width: Int,
        height: Int,
        flip: Boolean,
        format: Bitmap.CompressFormat,
        callback: (Int) -> Unit
    ) {
        // A width of 720 or less uses the recorder's snapshot. For example, 720 stays on that path
        // and 1080 goes to shotHDScreen, which does not use flip or format and always writes JPEG.
        if (width <= 720) {
            recorder.shotScreen(
                strImagePath,
                width,
                height,
                false,
                flip,
                format,
                VERecorder.IShotScreenCallback { result -> callback(result) }
            )
        } else {
            shotHDScreen(
                imgPath = strImagePath,
                realWidth = width,
                realHeight = height,
                callback = callback
            )
        }
    }


    /**
     * Takes a full camera picture, renders that frame through the recorder at realWidth by
     * realHeight with no rotation, and compresses the bitmap to JPEG at quality 100. The callback
     * is invoked from onResult or onTakenFail. onState only logs.
     */
    private fun shotHDScreen(
        imgPath: String,
        realWidth: Int,
        realHeight: Int,
        callback: (Int) -> Unit
    ) {

        cameraCapture.takePicture(object : VECameraSettings.PictureCallback {
            override fun onPictureTaken(frame: VEFrame) {

                Log.d("takeHD", "onPictureTaken ${frame.width} * ${frame.height} ")

                recorder.renderFrame(frame, realWidth, realHeight, VERecorder.VERotation.Rotation_0, true, object : VERecorder.VEFrameRenderCallback {
                    override fun onState(ret: Int) {
                        Log.d("takeHD", "onState $ret ")
                    }

                    override fun onResult(bitmap: Bitmap?) {
                        bitmap?.let {
                            VEImageUtils.compressToJPEG(
                                it,
                                100,
                                imgPath
                            )
                        }
                        Log.d("takeHD", "onResult  ${bitmap?.width} * ${bitmap?.height} $imgPath")
                        // Completion is reported as 0 when a bitmap is returned. If the bitmap is
                        // null, no file is written and -1 is reported, as onTakenFail does.
                        callback(if (bitmap != null) 0 else -1)
                    }


                })

            }

            // A failed capture writes no file and reports -1.
            override fun onTakenFail(e: Exception?) {

                Log.d("takeHD", "onTakenFail $e")
                e?.printStackTrace()
                callback(-1)
            }

        })

    }

    /**
     * A null callback sends a null listener to the recorder. Otherwise the lambda is wrapped in a
     * VECallListener.
     */
    override fun stopRecordAsync(callback: ((Int)->Unit)?) {
        recorder.stopRecordAsync(callback?.let { VEListener.VECallListener { ret -> it(ret) } })
    }

    /**
     * Synchronous concat with mode fixed at 0. On success it returns code 0 with result[0] as the
     * video path and result[1] as the audio path. A VEException is logged, and the caller's own
     * paths are returned with the exception's code. Other exceptions propagate.
     */
    override fun concat(
        videoPath: String,
        audioPath: String,
        description: String,
        coment: String
    ): RecorderConcatResult {
        return try {
            val result = recorder.concat(
                0,
                description,
                coment
            )
            RecorderConcatResult(0, result[0], result[1])
        } catch (e: VEException) {
            AS.context.logger.logE("msg: ${e.getMsgDes()} ret: ${e.getRetCd()}")
            RecorderConcatResult(e.getRetCd(), videoPath, audioPath)
        }
    }

    override fun deleteLastFrag() {
        // Status 3 is the same value isStopRecording tests. In that case an async stop is issued
        // with an empty callback.
        if (recorder.recordStatus == 3)
        {
            stopRecordAsync {  }
        }
        // Runs right after stopRecordAsync is issued, without waiting for its callback.
        recorder.deleteLastFrag()

    }

    override fun getEndFrameTimeUS(): Long {
        return recorder.segmentFrameTimeUS
    }

    /**
     * Blocking counterpart of tryRestoreAsync that returns the recorder's code instead of calling
     * a listener.
     */
    override fun tryRestore(
        mediaSegments: List<ASMediaSegment>,
        videoDir: String,
        musicPath: String?,
        trimIn: Int
    ): Int {
        return recorder.tryRestore(
            mediaSegments.map { it.toVETimeSpeedModel() },
            musicPath,
            trimIn,
            2
        )
    }

    override fun stopRecord() {
        recorder.stopRecord()
    }

    override fun stopPreviewAsync(callback: ((Int) -> Unit)?) {
        recorder.stopPreviewAsync(callback?.let { VEListener.VECallListener { ret -> it(ret) } })
    }

    override fun stopPreview() {
        recorder.stopPreview()
    }

    /**
     * Playback stop maps to stopping the preview.
     */
    override fun stopPlay() {
        recorder.stopPreview()
    }

    override fun startPreview(surface: Surface, deviceName: String): Int {
        // Settings are attached before each start, so a restarted preview picks up the current
        // cameraSettings. The method returns 0 whatever the recorder does.
        recorder.attachCameraSettings(cameraSettings)
        recorder.startPreview(surface)
        return 0
    }

    override fun startPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
        recorder.attachCameraSettings(cameraSettings)
        // The lambda is always passed, and a null callback just drops the code.
        recorder.startPreviewAsync(surface) { ret -> callback?.invoke(ret) }
    }

    override fun preStartPreviewAsync(surface: Surface, deviceName: String, callback: ((Int) -> Unit)?) {
        // Identical to startPreviewAsync.
        startPreviewAsync(surface, deviceName, callback)
    }


    @Deprecated(message = "\u7b49VERecorder\u5168\u91cf\u540e\u79fb\u9664")
    override fun startPlay(surface: Surface?, device: String?) {

    }


    /**
     * Of all the parameters, only speed reaches the recorder, narrowed to Float. The recorder's
     * return code is returned.
     */
    override fun startRecord(
        speed: Double,
        isCPUEncode: Boolean,
        rate: Float,
        bitrateMode: Int,
        hwEncoderProfile: Int,
        isVibe: Boolean
    ): Int {
        return recorder.startRecord(speed.toFloat())
    }

    override fun startRecordAsync(
        speed: Double,
        isCPUEncode: Boolean,
        rate: Float,
        bitrate: Int,
        hwEncoderProfile: Int,
        isVibe: Boolean,
        callback: (Int) -> Unit
    ) {
        // The callback receives the recorder's code unchanged.
        recorder.startRecordAsync(speed.toFloat()) { ret ->
            callback(ret)
        }
    }

    override fun initFaceBeautyPlay(
        width: Int, height: Int, path: String,
        destWidth: Int, destHeight: Int, strDetectModelsDir: String,
        useMusic: Int, enableEffectAmazing: Boolean
    ): Int {
        // Returns 0 without doing any work.
        return 0
    }

    override fun isStopRecording(): Boolean {
        // True exactly when recordStatus equals 3. deleteLastFrag uses the same check.
        return recorder.recordStatus == 3
    }

    override fun initRecord(context: Context, callback: InitCallback?): Int {
        // Returns 0 without doing any work.
        return 0
    }

    override fun reInitRecord(context: Context, callback: InitCallback?): Int {
        // Returns 0 without doing any work.
        return 0
    }

    override fun release() {
    }

    override fun enableLandMarkGps(canUseGps: Boolean) {
        recorder.enableLandMarkGps(canUseGps)
    }

    override fun enableAudioRecord(enable: Boolean) {
        // Maps to the recorder's enableAudio.
        recorder.enableAudio(enable)
    }

    override fun changeVideoOutputSize(desWidth: Int, desHeight: Int) {
        recorder.changeVideoOutputSize(desWidth, desHeight)
    }

    override fun changeSurface(surface: Surface?) {
        recorder.changeSurface(surface)
    }

    override fun enableThreeBuffer(enable: Boolean) {}

    override fun changeSurfaceImmediately(surface: Surface) {
    }

    @Deprecated(message = "\u7b49VERecorder\u5168\u91cf\u540e\u79fb\u9664")
    override fun setPreviewSizeRatio(ratio: Float) {
    }

    @Deprecated(message = "\u7b49VERecorder\u5168\u91cf\u540e\u79fb\u9664")
    override fun setPreviewSizeRatio(ratio: Float, width: Int, height: Int) {
    }

}
