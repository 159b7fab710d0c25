/*
 * Runs media jobs on a video SDK editor: shrinking an image or video to fit a target box, cutting
 * a time range out of a video, making a reversed copy with its audio reversed as well, and mapping
 * times through a speed curve. Video compiles write to "<output>.tmp", report through the caller's
 * listener from callbacks delivered on one shared handler thread, and rename the temp file only on
 * success. Each compile path destroys its editor when a callback, an init failure or a false
 * compile start ends the job. Reverse and curve-speed jobs each keep one live object in a field,
 * and a new call releases the previous one.
 */
package com.alvalix.ve.editing

import android.os.Build
import android.os.HandlerThread
import android.util.Log
import com.alvalix.ve.effect.MediaSizeUtils
import com.alvalix.ve.effect.ImageProcessor
import com.alvalix.ve.effect.VideoInfoReader
import com.ixdenor.infrastructure.device.FileHelper
import com.ixdenor.infrastructure.device.ImageOrientationReader
import com.ss.android.vesdk.VECurveSpeedUtils
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VETimelineParams
import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.runtime.VEEditorResManager
import java.io.File
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object VideoEditorUtils {
    const val TAG: String = "VideoEditorUtils"

    /**
     * Started when the object is first initialised, and used as the callback looper for the
     * compiles in optimizeVideo and clipVideo.
     */
    private val asyncHandlerThread = HandlerThread("ve-async-utils").apply { start() }

    /**
     * 将图片或视频压缩到目标宽高以内，结果写入 outputPath
     */
    fun optimizeVideoSize(
        inputPath: String,
        outputPath: String,
        width: Int,
        height: Int,
        workSpacePath: String,
        outBps: Int?,
        listener: VideoProgressListener?
    ) {
        Log.i(TAG, "optimizeVideoSize $inputPath, out: $outputPath, [$width, $height], $listener")
        // Returns at once. The whole job, including file reads, runs on an IO coroutine, and
        // results arrive only through the listener.
        GlobalScope.launch(Dispatchers.IO) {
            // The branch is chosen from the input path alone. Anything not taken as an image goes
            // down the editor-based video path.
            if (ImageOrientationReader.isImage(inputPath)) {
                optimizeImage(inputPath, width, height, listener, outputPath)
            } else {
                optimizeVideo(
                    inputPath,
                    width,
                    height,
                    listener,
                    outputPath,
                    workSpacePath,
                    outBps
                )
            }
        }
    }

    private fun optimizeImage(
        inputPath: String,
        targetWidth: Int,
        targetHeight: Int,
        listener: VideoProgressListener?,
        outputPath: String
    ) {
        // An image job has no editor, so the task is built with null and carries the target size
        // as given.
        listener?.onTaskCreated(
            VEOptimizeVideoTask(inputPath, outputPath, targetWidth, targetHeight, listener, null)
        )
        // Reports a placeholder progress between 0.00 and 0.89, because nextInt(90) yields 0 to 89
        // and is divided by 100. The image step has no real progress to report.
        listener?.onProgress(Random(System.currentTimeMillis()).nextInt(90) / 100f)
        try {
            // Only one limit is passed, the larger of the two targets, so 720 x 1280 and 1280 x
            // 720 both give a limit of 1280.
            val res =
                ImageProcessor.fixImageRotationAndLimit(
                    inputPath,
                    outputPath,
                    max(targetWidth, targetHeight)
                )
            Log.i(TAG, "optimizeImage, input: $inputPath, [$targetWidth x $targetHeight], out: $res")
            // When either returned dimension is zero or negative, the caller is handed the
            // untouched inputPath as the result instead of outputPath.
            listener?.onSuccess(
                inputPath,
                if (res.first > 0 && res.second > 0) outputPath else inputPath
            )
        } catch (e: Throwable) {
            Log.e(TAG, "optimizeImage, input: $inputPath, [$targetWidth x $targetHeight]", e)
            // Any Throwable, not only IO errors, ends in onError carrying the exception message.
            listener?.onError(inputPath, outputPath, "${e.message}")
        }
    }

    /**
     * Builds an editor on workSpacePath and computes an output size that fits the target box. It
     * then chooses hardware or software encoding from VeSdkHelper.config and compiles to a temp
     * file, whose callbacks drive the listener.
     */
    private fun optimizeVideo(
        inputPath: String,
        targetWidth: Int,
        targetHeight: Int,
        listener: VideoProgressListener?,
        outputPath: String,
        workSpacePath: String,
        outBps: Int?,
    ) {
        val veCompiler = VEEditor(workSpacePath)
        val videoInfo = VideoInfoReader.readVideoInfo(inputPath)
        val videoWidth: Int
        val videoHeight: Int
        // For rotation 0 or 180, videoHeight takes the stored width. For 90 or 270 it takes the
        // stored height. Either way, videoHeight ends up as the horizontal extent after rotation
        // and videoWidth as the vertical one.
        if (videoInfo.rotation % 180 != 0) {
            videoHeight = videoInfo.height
            videoWidth = videoInfo.width
        } else {
            // 本项目也没有再被旋转的矩阵存放进VEVideoEncodeSettings。
            // 所以videoHeight 是视频存储的width
            videoHeight = videoInfo.width
            videoWidth = videoInfo.height
        }
        // 以下代码为计算目标宽高 开始
        var scale = targetWidth / videoHeight.toFloat()
        // scale fits the horizontal extent into targetWidth and minScale fits the vertical extent
        // into targetHeight. Keeping the smaller one makes both fit. Example: an unrotated 1920 x
        // 1080 source with a 720 x 1280 target gives 0.375 and about 1.185, so 0.375 wins and the
        // output is 720 x 405.
        val minScale = targetHeight / videoWidth.toFloat()

        // No cap at 1 is applied, so a target larger than the source scales the output up.
        if (scale > minScale) {
            scale = minScale
        }

        // A zero source side makes one ratio infinite. With a zero horizontal extent, scale
        // becomes minScale and outputWidth is 0, which the setVideoRes guards below then skip.
        val outputWidth = (videoHeight * scale).toInt()
        val outputHeight = (videoWidth * scale).toInt()
        // 以上代码为计算目标宽高 结束
        Log.i(
            TAG,
            "optimizeVideoSize calc, $videoInfo, " +
                "in size: [$videoHeight x $videoWidth], " +
                "export size: [$outputWidth x $outputHeight]"
        )
        // Loads the single input with trim values 0 and -1 and the original output ratio, unlike
        // clipVideo, which passes the caller's range.
        val ret = veCompiler.init2(
            arrayOf(inputPath),
            intArrayOf(0),
            intArrayOf(-1),
            null,
            null,
            null,
            null,
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        )

        // A non-zero init code destroys the editor before any task exists, so the listener gets
        // onError without ever receiving onTaskCreated.
        if (ret != 0) {
            veCompiler.destroy()
            listener?.onError(inputPath, "", "init ve fail code is $ret")
            return
        }

        val task = VEOptimizeVideoTask(inputPath, outputPath, outputWidth, outputHeight, listener, veCompiler)
        // onTaskCreated fires before compile starts, and the isCancel checks below read this same
        // task object.
        listener?.onTaskCreated(task)
        val videoInfoReader = VideoInfoReader.readVideoInfo(inputPath)
        // An explicit outBps takes priority over the configured bitrate. Either value is only a
        // floor, since the source bitrate is used when it is higher: a source at 8000000 with a
        // floor of 4000000 keeps 8000000.
        val editBps: Int = outBps ?: VeSdkHelper.config.bps
            .invoke(1)
        val bps = if (videoInfoReader.bitrate > editBps) {
            videoInfoReader.bitrate
        } else {
            editBps
        }
        var veSettingBuilder: VEVideoEncodeSettings.Builder
        // Hardware encoding takes the computed bitrate. The software branch leaves the bitrate
        // unset and uses CRF 15 with remux turned off instead.
        if (VeSdkHelper.config.hardware) {
            Log.i(TAG, "this model is ${Build.MODEL} is use mediaCodec, outBps: $bps")
            veSettingBuilder = VEVideoEncodeSettings.Builder(2)
                .setHwEnc(true)
                .setFps(VeSdkHelper.config.fps)
                .setGopSize(VeSdkHelper.config.gopSize)
                .setBps(bps)
                .setEncodeProfile(VeSdkHelper.encodeProfile)
            // Resolution is set only when both sides are non-zero; otherwise no resolution is set
            // here.
            if (outputWidth != 0 && outputHeight != 0) {
                veSettingBuilder.setVideoRes(outputWidth, outputHeight)
            }
        } else {
            veSettingBuilder = VEVideoEncodeSettings.Builder(2)
                .setHwEnc(false)
                .setFps(VeSdkHelper.config.fps)
                .setGopSize(VeSdkHelper.config.gopSize)
                .setSWCRF(15)
                .setEnableRemuxVideo(false)
                .setEncodeProfile(VeSdkHelper.encodeProfile)
            if (outputWidth != 0 && outputHeight != 0) {
                veSettingBuilder.setVideoRes(outputWidth, outputHeight)
            }
        }
        // Registers the shared handler thread's looper with the editor before compiling. The
        // listener argument here is null; the compile listener is passed to compile itself.
        veCompiler.setCompileListener(null, asyncHandlerThread.looper)
        var result = false
        // isCancel is checked and compile is started while holding the editor's monitor. Any other
        // code that locks the same editor therefore cannot run between the check and the start.
        synchronized(veCompiler) {
            Log.i(TAG, "optimizeVideo check cancel? $veCompiler, ${task.isCancel}")
            // A cancelled task destroys the editor and returns without any listener callback.
            if (task.isCancel) {
                veCompiler.destroy()
                return
            }
            // 生成临时文件，生成结束后重命名
            val tempFile = "$outputPath.tmp"
            // compile returns whether the job started. The outcome arrives later through this
            // listener.
            result = veCompiler.compile(
                tempFile,
                null,
                veSettingBuilder.build(),
                object : VEListener.VEEditorCompileListener {
                    override fun onCompileProgress(progress: Float) {
                        listener?.onProgress(progress)
                    }

                    override fun onCompileDone() {
                        Log.i(
                            TAG,
                            "optimizeVideo onCompileDone,$veCompiler $inputPath, isCancel: ${task.isCancel}"
                        )
                        // For a cancelled task, the finished temp file is deleted and neither
                        // onSuccess nor onError is sent.
                        if (task.isCancel) {
                            FileHelper.safeDeleteFile(File(tempFile))
                        } else {
                            // Writing under a temp name and renaming only here keeps a partial
                            // encode from appearing at outputPath.
                            File(tempFile).renameTo(File(outputPath))
                            listener?.onSuccess(inputPath, outputPath)
                            veCompiler.setCompileListener(null, null)
                        }
                        // The editor is destroyed on a new IO coroutine rather than inside its own
                        // callback.
                        GlobalScope.launch(Dispatchers.IO) {
                            veCompiler.destroy()
                        }
                    }

                    override fun onCompileError(
                        errorCode: Int,
                        extCode: Int,
                        progress: Float,
                        errorMsg: String?
                    ) {
                        Log.e(
                            TAG,
                            "optimizeVideo onCompileError,$veCompiler $inputPath, e: $errorCode, " +
                                "ext: $extCode, $progress, $errorMsg"
                        )
                        // The partial temp file is removed, and the error string is built as
                        // errorCode and extCode joined by an underscore, for example "-5_3".
                        FileHelper.safeDeleteFile(File(tempFile))
                        listener?.onError(inputPath, outputPath, "${errorCode}_$extCode")
                        veCompiler.setCompileListener(null, null)
                        GlobalScope.launch(Dispatchers.IO) {
                            veCompiler.destroy()
                        }
                    }
                }
            )
        }
        // Handles a compile that did not start. It reports -1 and destroys the editor on this
        // thread, whereas the callbacks destroy it on an IO coroutine.
        if (!result) {
            listener?.onError(inputPath, outputPath, "${-1}")
            veCompiler.setCompileListener(null, null)
            veCompiler.destroy()
        }
    }

    /**
     * Holds the editor of the newest reverse job. It is read and cleared by getReverseVideo, by
     * that job's completion callback and by cancelReverseVideo.
     */
    private var reverseEditor: VEEditor? = null

    /**
     * Reverses the video between startTime and endTime into reversePath. onResult receives 0 on
     * success, the SDK's code on failure, or -1 when the source is missing or no editor could be
     * created.
     */
    fun getReverseVideo(
        reversePath: String,
        path: String,
        startTime: Int,
        endTime: Int,
        workSpacePath: String,
        onProgress: (Float) -> Unit,
        onResult: (Int) -> Unit
    ) {
        if (!FileHelper.isFileExist(path)) {
            onResult(-1)
            Log.e(TAG, "reverse video path is not exist")
            return
        }
        // The audio track is first extracted into the audio folder under workSpacePath, so it can
        // be reversed on its own and muxed back once the video is done. audioPath is null when
        // nothing was extracted, which leads to the audio-less branch below.
        val extractAudioParentPath = "$workSpacePath/audio/"
        FileHelper.mkdirs(extractAudioParentPath, true)
        // 提取音频
        val audioPath: String? = VEUtils.getFileBestStreamAudio(
            path,
            extractAudioParentPath
        )
        val videoInfo = MediaSizeUtils.normalizeInfo(
            VideoInfoReader.readVideoInfo(
                path
            )
        )
        val resManager = VEEditorResManager(workSpacePath)
        // Software encoding at 30 fps with CRF 13, a GOP size of 1 so every frame is a keyframe,
        // the baseline profile and the ultrafast preset.
        val encodeSettings = VEVideoEncodeSettings.Builder(2)
            .setVideoRes(videoInfo.width, videoInfo.height)
            .setFps(30)
            .setSupportHwEnc(false)
            .setSWCRF(13)
            .setGopSize(1)
            .setWatermarkParam(null)
            .setEncodeProfile(VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE)
            .setEncodePreset(VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST)
            .setEnableRemuxVideo(false, false).build()
        // Only the latest reverse job is kept: a second call destroys the earlier editor, and a
        // finished job's editor is destroyed once its result is handed on.
        reverseEditor?.destroy()
        reverseEditor = null
        var editor: VEEditor? = null
        // editor is declared before assignment so the listener below can compare it with
        // reverseEditor when the job ends.
        editor = VEEditor.genReverseVideo2(
            resManager,
            VETimelineParams(arrayOf(path)),
            encodeSettings,
            startTime,
            endTime,
            object : VEListener.VEEditorGenReverseListener {
                override fun onReverseDone(ret: Int) {
                    // Only ret 0 writes reversePath. Any other ret goes straight to onResult and
                    // no file is produced here.
                    if (ret == 0) {
                        if (audioPath != null) {
                            // The reversed audio is written next to the first of the resource
                            // manager's reverse audio paths. It is then muxed with the first
                            // reversed video into reversePath.
                            val audioReversePath = "${File(resManager.mReverseAudioPaths[0]).parent}/audio_reverse.aac"
                            VEUtils.reverseAudio(audioPath, audioReversePath)
                            VEUtils.mux(
                                resManager.mReverseVideoPath[0],
                                audioReversePath,
                                reversePath
                            )
                        } else {
                            // Without audio, the reversed video file itself is renamed onto
                            // reversePath.
                            File(reversePath).createNewFile()
                            File(resManager.mReverseVideoPath[0]).renameTo(File(reversePath))
                        }
                    }
                    onResult(ret)
                    Log.d(TAG, "reverse video path is $reversePath")
                    GlobalScope.launch(Dispatchers.IO) {
                        // The editor is destroyed and the field cleared only if this job is still
                        // the current one. If a newer call has run, it has already destroyed this
                        // editor and replaced the field.
                        if (reverseEditor === editor) {
                            reverseEditor = null
                            editor?.destroy()
                        }
                    }
                }

                override fun onReverseProgress(progress: Double) {
                    onProgress(progress.toFloat())
                    Log.d(TAG, "reverse progress is $progress")
                }
            }
        )
        reverseEditor = editor
        // A null editor from genReverseVideo2 means the job never started, so -1 is reported at
        // once.
        if (this.reverseEditor == null) {
            onResult(-1)
        }
        Log.d(TAG, "start get reverse video start time is $startTime end time is $endTime")
    }

    /**
     * Stops the current reverse job by destroying its editor. This code sends no onResult for the
     * cancelled job.
     */
    fun cancelReverseVideo() {
        reverseEditor?.destroy()
        reverseEditor = null
    }

    /**
     * Cuts startTime to endTime out of inputPath and re-encodes it at the source's rotated size.
     * It reports only success or error: progress is ignored and there is no cancel check.
     */
    fun clipVideo(
        inputPath: String,
        outputPath: String,
        startTime: Int,
        endTime: Int,
        workSpacePath: String,
        listener: VideoProcessListener?
    ) {
        val veCompiler = VEEditor(workSpacePath)
        val videoInfo = VideoInfoReader.readVideoInfo(inputPath)
        val videoWidth: Int
        val videoHeight: Int
        if (videoInfo.rotation % 180 != 0) {
            videoHeight = videoInfo.height
            videoWidth = videoInfo.width
        } else {
            // 本项目也没有再被旋转的矩阵存放进VEVideoEncodeSettings。
            // 所以videoHeight 是视频存储的width
            videoHeight = videoInfo.width
            videoWidth = videoInfo.height
        }
        Log.i(
            TAG,
            "clipVideo calc, $videoInfo, video size: [$videoHeight x $videoWidth]"
        )
        // Unlike optimizeVideo, the caller's range is passed as the trim in and trim out of the
        // single clip.
        val ret = veCompiler.init2(
            arrayOf(inputPath),
            intArrayOf(startTime),
            intArrayOf(endTime),
            null,
            null,
            null,
            null,
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        )

        if (ret != 0) {
            veCompiler.destroy()
            listener?.onError(inputPath, outputPath, "init ve fail code is $ret")
            return
        }

        val videoInfoReader = VideoInfoReader.readVideoInfo(inputPath)
        // There is no caller override here. The configured bitrate is the floor, and the source
        // bitrate is used when higher.
        val editBps: Int = VeSdkHelper.config.bps.invoke(1)
        val bps = if (videoInfoReader.bitrate > editBps) {
            videoInfoReader.bitrate
        } else {
            editBps
        }
        var veSettingBuilder: VEVideoEncodeSettings.Builder
        if (VeSdkHelper.config.hardware) {
            Log.i(TAG, "this model is ${Build.MODEL} is use mediaCodec, outBps: $bps")
            veSettingBuilder = VEVideoEncodeSettings.Builder(2)
                .setHwEnc(true)
                .setFps(VeSdkHelper.config.fps)
                .setGopSize(VeSdkHelper.config.gopSize)
                .setBps(bps)
                .setEncodeProfile(VeSdkHelper.encodeProfile)
            // videoHeight, the horizontal extent, is passed as the first setVideoRes argument, so
            // the output keeps the source's rotated size.
            if (videoHeight != 0 && videoWidth != 0) {
                veSettingBuilder.setVideoRes(videoHeight, videoWidth)
            }
        } else {
            veSettingBuilder = VEVideoEncodeSettings.Builder(2)
                .setHwEnc(false)
                .setFps(VeSdkHelper.config.fps)
                .setGopSize(VeSdkHelper.config.gopSize)
                .setSWCRF(15)
                .setEnableRemuxVideo(false)
                .setEncodeProfile(VeSdkHelper.encodeProfile)
            if (videoHeight != 0 && videoWidth != 0) {
                veSettingBuilder.setVideoRes(videoHeight, videoWidth)
            }
        }
        veCompiler.setCompileListener(null, asyncHandlerThread.looper)
        var result = false
        // compile is called whenever init succeeded, since nothing here checks for cancellation.
        synchronized(veCompiler) {
            // 生成临时文件，生成结束后重命名
            val tempFile = "$outputPath.tmp"
            result = veCompiler.compile(
                tempFile,
                null,
                veSettingBuilder.build(),
                object : VEListener.VEEditorCompileListener {
                    override fun onCompileProgress(progress: Float) {
                    }

                    override fun onCompileDone() {
                        File(tempFile).renameTo(File(outputPath))
                        listener?.onSuccess(inputPath, outputPath)
                        veCompiler.setCompileListener(null, null)
                        GlobalScope.launch(Dispatchers.IO) {
                            veCompiler.destroy()
                        }
                    }

                    override fun onCompileError(
                        errorCode: Int,
                        extCode: Int,
                        progress: Float,
                        errorMsg: String?
                    ) {
                        Log.e(
                            TAG,
                            "clipVideo onCompileError,$veCompiler $inputPath, e: $errorCode, " +
                                "ext: $extCode, $progress, $errorMsg"
                        )
                        FileHelper.safeDeleteFile(File(tempFile))
                        listener?.onError(inputPath, outputPath, "${errorCode}_$extCode")
                        veCompiler.setCompileListener(null, null)
                        GlobalScope.launch(Dispatchers.IO) {
                            veCompiler.destroy()
                        }
                    }
                }
            )
        }
        if (!result) {
            listener?.onError(inputPath, outputPath, "${-1}")
            veCompiler.setCompileListener(null, null)
            veCompiler.destroy()
        }
    }

    /**
     * Holds the current speed curve. It stays null until initCurveSpeed runs and again after
     * releaseCurveSpeed, and the mapping methods return 0 while it is null.
     */
    private var curveSpeedUtils: VECurveSpeedUtils? = null

    /**
     * Destroys any earlier curve first, then returns the new curve's average speed as a Float.
     */
    fun initCurveSpeed(pointX: FloatArray, pointY: FloatArray): Float {
        curveSpeedUtils?.destroy()
        curveSpeedUtils = null

        val utils = VECurveSpeedUtils(pointX, pointY)
        curveSpeedUtils = utils
        val aveCurveSpeed = curveSpeedUtils?.aveCurveSpeed ?: 1.0
        return aveCurveSpeed.toFloat()
    }

    fun setSeqDuration(seqDuration: Long) {
        // Converts the sequence duration to a trim duration by dividing by the average speed:
        // 10000 at an average speed of 2.0 gives 5000. Does nothing when no curve is set.
        curveSpeedUtils?.let { utils ->
            val trimDuration = (seqDuration.toFloat() / utils.aveCurveSpeed.toFloat()).toLong()
            utils.setSeqDuration(trimDuration)
        }
    }

    /**
     * Returns 0 when no curve has been initialised.
     */
    fun mapSeqToTrimDelta(seqDelta: Long): Long {
        return curveSpeedUtils?.mapSeqDeltaToTrimDelta(seqDelta) ?: 0L
    }

    fun mapTrimToSeqDelta(trimDelta: Long): Long {
        return curveSpeedUtils?.mapTrimDeltaToSeqDelta(trimDelta) ?: 0L
    }

    /**
     * Uses the static converter, so it works without initCurveSpeed and leaves the stored curve
     * untouched.
     */
    fun transferTrimPointsToSeqPoints(pointX: FloatArray, pointY: FloatArray): FloatArray {
        val x = VECurveSpeedUtils.transferTrimPointXtoSeqPointX(pointX, pointY)

        return x
    }

    /**
     * Calling this again does nothing, since the field is already null after the first call.
     */
    fun releaseCurveSpeed() {
        curveSpeedUtils?.destroy()
        curveSpeedUtils = null
    }
}
