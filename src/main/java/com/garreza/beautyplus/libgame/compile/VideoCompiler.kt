/*
 * Compiles an input video, optional audio and an optional sticker effect into one output file,
 * optionally with a watermark and a three-second end card. compile starts the sticker lookup on a
 * background task, and CompileTask then runs on the UI thread to choose the output path, build
 * encode settings and watermark data, initialize a VEEditor, attach the effect and start
 * editor.compile. The outcome arrives through two VECommonCallback listeners: the error listener
 * reports failure, and WatermarkCallback forwards progress and reports success once every output
 * has finished. The shared softEncodeFallback flag, set after error -214, switches all later
 * compiles to software encoding.
 */
package com.garreza.beautyplus.libgame.compile

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource
import android.graphics.Bitmap
import android.util.Log
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.CompileStickerData
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.downloader.EmptyDownloadProgressListener
import com.garreza.beautyplus.libgame.downloader.GameResDownloader
import com.garreza.beautyplus.libgame.model.WatermarkParamData
import com.garreza.beautyplus.libgame.util.randomFileNameWithStuff
import com.garreza.beautyplus.libgame.util.videoLength
import com.garreza.beautyplus.libgame.util.isTwoWayCompile
import com.garreza.beautyplus.libgame.util.removeFileOrDir
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.garreza.beautyplus.libgame.util.save
import com.lemon.faceu.plugin.file.WatermarkHelper
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.VEWaterMarkPosition
import com.ss.android.vesdk.VEWatermarkParam
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * 合成引擎，支持将贴纸与视频合成，内部会完成水印合成逻辑。
 */
object VideoCompiler : GameCompiler {
    private const val TAG = "CompilerImpl"
    /**
     * Sent to both reportResult and onCompileDone on success; failures use -1 or the nonzero
     * result of the editor's init.
     */
    private const val SUCCESS_CODE = 0
    private const val ERROR_CODE = 1

    /**
     * Written from the editor error callback and read by buildEncodeSettings and reportResult in
     * later compiles, so it is volatile. Being private, only this object can change it, and
     * nothing here sets it back to false, so once tripped every later compile in the process uses
     * software encoding.
     */
    @Volatile
    private var softEncodeFallback: Boolean = false

    /**
     * 触发合成任务的入口，在此方法内会与 effect 组合成数据，并触发实际合成。
     */
    override fun compile(
        inputVideo: String,
        inputAudio: String?,
        extra: CompileExtraParam,
        onCompileDone: (Int, CompileResult?, Throwable?) -> Unit,
        onProgress: ((Int) -> Unit)?
    ) {
        // Captured before the sticker fetch starts, so the reported duration includes the time
        // spent fetching the effect.
        val startTime = System.currentTimeMillis()
        // CompileTask runs on the UI thread whether the fetch succeeded or faulted. With no
        // sticker data, fetchEffect returns an already completed null result and the compile
        // proceeds without an effect.
        fetchEffect(extra.compileStickerData)
            .continueWith(CompileTask(startTime, inputVideo, inputAudio, extra, onCompileDone, onProgress), Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Carries the request's inputs and callbacks across the async hop from the sticker fetch to
     * the UI thread.
     */
    private class CompileTask(
        private val startTime: Long,
        private val inputVideo: String,
        private val inputAudio: String?,
        private val extra: CompileExtraParam,
        private val onCompileDone: (Int, CompileResult?, Throwable?) -> Unit,
        private val onProgress: ((Int) -> Unit)?
    ) : Continuation<Effect?, Unit> {

        override fun then(task: Task<Effect?>) {
            startCompile(task)
        }

        private fun startCompile(task: Task<Effect?>) {
            // A failed fetch is reported with code -1 and the fetch's own error is passed to the
            // caller; no editor is created on this path.
            if (task.isFaulted) {
                GameLogger.w(TAG, "fetch effect data failed, and return compile error directly:${task.error.message}")
                reportResult(startTime, -1, inputVideo, inputAudio, extra, "fetch effect data failed,effectId:${extra.compileStickerData?.stickerId}")
                onCompileDone.invoke(-1, null, task.error)
            } else {
                // An empty outputVideoPath means a generated file name inside the compile dir;
                // otherwise the caller's path is used and its parent directories are created
                // first.
                val destPath = if (extra.outputVideoPath.isEmpty()) {
                    "${GameSdkManager.instance.compileDir.absolutePath}${File.separator}${"_synthetic".randomFileNameWithStuff()}"
                } else {
                    val outputFile = File(extra.outputVideoPath)
                    val parentFile = outputFile.parentFile
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    extra.outputVideoPath
                }

                // Clears whatever already sits at the destination, file or directory, so the new
                // output starts from nothing.
                destPath.removeFileOrDir()
                // This length sets the span of the sticker effect, the first segment of the
                // two-segment init, the input audio track and the start of the end sound, in the
                // same units as the 3000 used for the end card.
                val sourceVideoLength = inputVideo.videoLength
                // A watermark is built only when requested, and even then buildEndWatermark yields
                // null when watermarkExtra is null.
                val watermarkConfig = if (extra.needWatermark) {
                    buildEndWatermark(extra)
                } else {
                    null
                }
                val encodeSettings = buildEncodeSettings()
                watermarkConfig?.watermarkParam?.apply { encodeSettings.setWatermark(this) }
                GameLogger.i(
                    TAG,
                    "prepare to do real compile,inputVideo:$inputVideo,inputAudio:$inputAudio,outputVideo:$destPath,needWatermark:${watermarkConfig?.watermarkParam != null}"
                )
                val editor = createEditor()
                // Every error event reports code -1 and hands the caller an IllegalStateException
                // on the UI thread, then destroys the editor.
                val erroListener = object : VECommonCallback {

                    override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
                        GameLogger.e(TAG, "compile error,type:$type,ext:$ext,message:$msg")
                        reportResult(
                            startTime,
                            -1,
                            inputVideo,
                            inputAudio,
                            extra,
                            "compile error,type:$type,ext:$ext,message:$msg"
                        )

                        runOnUIThread {
                            onCompileDone.invoke(
                                -1,
                                null,
                                IllegalStateException("compile error")
                            )
                        }
                        // 该错误码下后续合成改用软编
                        if (ext == -214) {
                            // The current compile still fails here; only compiles started after
                            // this point use software encoding.
                            GameLogger.w(TAG, "fall back to soft encode in compile error")
                            softEncodeFallback = true
                        }
                        editor.destroy()
                    }
                }
                // Receives the video and audio lengths collected by WatermarkCallback. The width
                // and height in CompileResult come from the configured output size, not from the
                // encoded file.
                val processListener = createWatermarkCallback(
                    editor,
                    watermarkConfig?.watermarkParam,
                    onProgress
                ) { videoSize, audioSize ->
                    GameLogger.i(TAG, "compile success")
                    reportResult(startTime, SUCCESS_CODE, inputVideo, inputAudio, extra, null)
                    runOnUIThread {
                        onCompileDone.invoke(
                            SUCCESS_CODE,
                            CompileResult(
                                destPath,
                                extra.outputVideoPathWithWatermark,
                                GameSdkManager.instance.requireGameContext().videoEncodeSettings.outputSize.first.toInt(),
                                GameSdkManager.instance.requireGameContext().videoEncodeSettings.outputSize.second.toInt(),
                                videoSize,
                                audioSize
                            ),
                            null
                        )
                    }
                    editor.destroy()
                }

                editor.setOnErrorListener(erroListener)
                editor.setOnInfoListener(processListener)

                // The result is 0 on success; the end-card variant is chosen inside initEditor.
                val initResult =
                    initEditor(editor, sourceVideoLength, inputVideo, inputAudio, watermarkConfig)
                GameLogger.i(TAG, "init editor with result:$initResult")

                // The nonzero init result is passed on unchanged as both the reported code and the
                // callback code, and compile is never started.
                if (initResult != 0) {
                    reportResult(
                        startTime,
                        initResult,
                        inputVideo,
                        inputAudio,
                        extra,
                        "init error with result:$initResult"
                    )
                    runOnUIThread { onCompileDone(initResult, null, IllegalStateException("compile error")) }
                    editor.destroy()
                } else {
                    // task.result is null when no sticker was requested, in which case the video
                    // is compiled with no effect.
                    task.result?.let {
                        // If effectId does not parse as an Int, -1 is passed to the editor instead
                        // of failing the compile.
                        var effectId = -1
                        try {
                            effectId = it.effectId.toInt()
                        } catch (_: Exception) {
                        }
                        // The arrays are parallel, one entry per effect, so this adds a single
                        // effect from 0 to sourceVideoLength; the returned indices are used for
                        // its cache value below.
                        val effectIndex = editor.addFilterEffectsWithTag(
                            intArrayOf(0),
                            intArrayOf(sourceVideoLength),
                            arrayOf(it.unzipPath),
                            intArrayOf(effectId),
                            intArrayOf(0),
                            arrayOf(it.extra)
                        )
                        // Stores the sticker's score under the key "redPacket" for that effect, or
                        // 0 when there is no sticker data or score.
                        editor.setEffectCacheInt(
                            effectIndex[0],
                            "redPacket",
                            extra.compileStickerData?.score ?: 0
                        )
                        GameLogger.i(
                            TAG,
                            "add effect data for compile,index:$effectIndex,effectId:${it.effectId},effectPath:${it.unzipPath}"
                        )
                    }
                    // Returns before encoding finishes; the outcome reaches the caller only
                    // through the two listeners set above.
                    editor.compile(destPath, null, encodeSettings)
                }
            }
        }
    }

    private fun reportResult(
        startTime: Long,
        code: Int,
        videoPath: String?,
        audioPath: String?,
        param: CompileExtraParam,
        errorMessage: String?
    ) {
        // Everything is inside the try, so any exception while building the report is caught and
        // dropped and never reaches the compile callbacks.
        try {
            val extra = JSONObject()
            // The app and device ids are added only once the SDK reports itself initialized.
            if (GameSdkManager.instance.isInitialized) {
                extra.put("app_id", GameSdkManager.instance.requireGameContext().appId)
                extra.put("device_id", GameSdkManager.instance.requireGameContext().deviceId)
            }
            extra.put("code", code)
            extra.put("duration", System.currentTimeMillis() - startTime)
            extra.put("videoPath", videoPath)
            extra.put("audioPath", audioPath)
            extra.put("needWatermark", param.needWatermark)
            extra.put("compileSticker", param.compileStickerData?.stickerId)
            // Uses the same rule as buildEncodeSettings, hardware only when configured and no
            // fallback has been tripped, stored as a string.
            extra.put(
                "isHardEncode",
                (GameSdkManager.instance.requireGameContext().videoEncodeSettings.useHardwareEncode && !softEncodeFallback).toString()
            )
            if (errorMessage != null) {
                extra.put("errorMessage", errorMessage)
            }

            JSONObject().put("status", code)
            if (extra.has("duration")) {
                JSONObject().put("duration", extra.get("duration"))
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 创建编译合成引擎。
     */
    private fun createEditor(): VEEditor {
        // The editor works inside the SDK compile dir, the same directory used for generated
        // output names and the saved watermark image.
        val editor = VEEditor(GameSdkManager.instance.compileDir.absolutePath)
        editor.setLoopPlay(true)
        return editor
    }

    /**
     * 初始化合成引擎，有片尾图片时将其作为第二段一起初始化。
     */
    private fun initEditor(
        editor: VEEditor,
        videoLength: Int,
        inputVideo: String,
        inputAudio: String?,
        waterMarkInfo: WatermarkParamData?
    ): Int {
        // A null waterMarkInfo or an empty endPic takes the plain path: one video segment plus the
        // audio as a separate input when it is present.
        return if (waterMarkInfo?.endPic.isNullOrEmpty()) {
            GameLogger.i(TAG, "init compile editor normal,video:$inputVideo,audio:$inputAudio")
            editor.init(
                arrayOf(inputVideo),
                null,
                if (inputAudio.isNullOrEmpty()) null else arrayOf(inputAudio),
                VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
            )
        } else {
            GameLogger.i(
                TAG,
                "had end watermark config, init with end watermark config,endPic:${waterMarkInfo?.endPic},sound:${waterMarkInfo?.endSound},videoLength:$videoLength"
            )
            // Two segments, the input video for videoLength and the end picture for 3000, with one
            // "black" entry for the single join between them.
            val result = editor.init2(
                arrayOf(inputVideo, waterMarkInfo?.endPic),
                intArrayOf(0, 0),
                intArrayOf(videoLength, 3000),
                arrayOf("black"),
                null,
                null,
                null,
                null,
                null,
                null,
                VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
            )
            // Audio tracks are added only after a successful init2, so a failed init returns its
            // code with no tracks attached.
            if (result == 0) {
                if (!inputAudio.isNullOrEmpty()) {
                    // Input audio is clipped to videoLength, so it stops where the end card
                    // begins.
                    editor.addAudioTrack(inputAudio, 0, videoLength, false)
                }
                if (waterMarkInfo != null) {
                    waterMarkInfo.endSound?.also {
                        // The first 3000 of the end sound is placed right after the video, for
                        // example with videoLength 10000 it plays on the timeline from 10000 to
                        // 13000.
                        editor.addAudioTrack(it, 0, 3000, videoLength, videoLength + 3000, false)
                    }
                }
            }
            result
        }
    }

    private fun buildEncodeSettings(): VEVideoEncodeSettings {
        val config = GameSdkManager.instance.requireGameContext().videoEncodeSettings
        // Hardware encoding needs both the configuration flag and no earlier -214 fallback.
        val isHardEncode = config.useHardwareEncode && !softEncodeFallback
        GameLogger.i(
            TAG,
            "is compile using hardEncode:configure:${config.useHardwareEncode},fallback:$softEncodeFallback"
        )
        val builder = VEVideoEncodeSettings.Builder(2)
            .setGopSize(config.gopSize)
            .setVideoRes(config.outputSize.first.toInt(), config.outputSize.second.toInt())
            .setSwMaxrate(config.maxBitrate)
            .setSupportHwEnc(isHardEncode)

        // The hardware path sets an encode profile and takes its bitrate from
        // fallbackBitrateConfig, while the software path uses bitrateConfig.
        if (isHardEncode) {
            builder.setEncodeProfile(config.encodeProfile)
            builder.setVideoBitrate(
                config.fallbackBitrateConfig.first,
                config.fallbackBitrateConfig.second.toInt()
            )
        } else {
            builder.setVideoBitrate(config.bitrateConfig.first, config.bitrateConfig.second.toInt())
        }

        // The preset and custom arguments are applied only when configured.
        config.encodePreset?.also {
            builder.setEncodePreset(it)
        }
        if (!config.customArgs.isNullOrEmpty()) {
            builder.setExternalSettings(config.customArgs)
        }
        return builder.build()
    }

    /**
     * 需要水印时才使用
     */
    private fun buildEndWatermark(param: CompileExtraParam): WatermarkParamData? {
        // Yields null when the request carries no watermarkExtra, even if needWatermark is true.
        return param.watermarkExtra?.let {
            val watermarkParam = WatermarkHelper.createWatermarkParam(it.bitmapWatermark, 720, 20f, 750f, 1)!!
            val endPic = it.endWatermarkImagePath
            val endSound = it.endWatermarkSoundPath
            val param = WatermarkParamData(watermarkParam, endPic, endSound)
            // The bitmap is written only when the file is missing, so an existing watermark.png in
            // the compile dir is reused as it is.
            val imagePath = "${GameSdkManager.instance.compileDir.absolutePath}${File.separator}watermark.png"
            if (!File(imagePath).exists()) {
                it.bitmapWatermark?.save(imagePath, Bitmap.CompressFormat.PNG)
            }
            // Points the watermark param's images at the saved PNG path.
            param.watermarkParam.images = arrayOf(imagePath)
            param
        }
    }

    /**
     * Builds a VEWatermarkParam from watermarkExtra, using the left-top and right-bottom image
     * sets, the size from watermarkSize[0] and [1], and a duration of videoLength. When
     * outputVideoPathWithWatermark is set, it asks for a separate watermarked file at that path.
     */
    private fun buildWatermarkConfig(param: CompileExtraParam, videoLength: Int): WatermarkParamData? {
        return param.watermarkExtra?.let {
            val watermarkParam = VEWatermarkParam()
            if (!param.outputVideoPathWithWatermark.isNullOrEmpty()) {
                watermarkParam.needExtFile = true
                watermarkParam.extFile = param.outputVideoPathWithWatermark
            }
            watermarkParam.interval = 2
            watermarkParam.position = VEWaterMarkPosition.TL_BR
            watermarkParam.images = it.leftTopWatermarkImagesPath
            watermarkParam.secondHalfImages = it.rightBottomWatermarkImagesPath
            watermarkParam.width = it.watermarkSize[0]
            watermarkParam.height = it.watermarkSize[1]
            watermarkParam.duration = videoLength
            val endPic = it.endWatermarkImagePath
            val endSound = it.endWatermarkSoundPath
            WatermarkParamData(watermarkParam, endPic, endSound)
        }
    }

    /**
     * 获取贴纸数据。
     */
    private fun fetchEffect(data: CompileStickerData?): Task<Effect?> {
        // With sticker data, the returned task completes only when the downloader calls back;
        // without it, the task is already complete with a null result.
        return if (data != null) {
            GameLogger.i(TAG, "try to fetch effect data for compile")
            val taskSource = TaskCompletionSource<Effect?>()
            Task.callInBackground(EffectFetchTask(data, taskSource))
            taskSource.task
        } else {
            Task.forResult(null)
        }
    }

    /**
     * Bridges the downloader's listener callbacks into the TaskCompletionSource that CompileTask
     * waits on.
     */
    private class EffectFetchTask(
        private val stickerData: CompileStickerData,
        private val taskSource: TaskCompletionSource<Effect?>
    ) : Callable<Unit> {

        override fun call() {
            fetchEffectData()
        }

        private fun fetchEffectData() {
            GameResDownloader.fetchSticker(
                stickerData.stickerId,
                CacheStrategy(true, true),
                object : EmptyDownloadProgressListener() {
                    override fun onSuccess(effect: Effect?) {
                        Log.i(TAG, "fetch compile effect data success")
                        // A null effect is turned into an error so CompileTask sees a faulted
                        // task, not a missing sticker. The trySet calls ignore any completion
                        // after the first.
                        if (effect != null) {
                            taskSource.trySetResult(effect)
                        } else {
                            taskSource.trySetError(IllegalStateException("effect is not valid"))
                        }
                    }

                    override fun onFail(failedEffect: Effect?, e: ExceptionResult) {
                        Log.e(TAG, "fetch compile effect data failed")
                        taskSource.trySetError(e.exception)
                    }
                }
            )
        }
    }

    private fun createWatermarkCallback(
        editor: VEEditor,
        param: VEWatermarkParam?,
        onProgress: ((Int) -> Unit)?,
        onFinished: (Float, Float) -> Unit
    ): VECommonCallback {
        return WatermarkCallback(param, onFinished, onProgress)
    }

    private class WatermarkCallback(
        private val watermarkParam: VEWatermarkParam?,
        private val onFinished: (Float, Float) -> Unit,
        private val onProgress: ((Int) -> Unit)?
    ) :
        VECommonCallback {

        /**
         * Counts finish events when the watermark param asks for two outputs; see isAllReady.
         */
        val completionCounter = AtomicInteger(0)

        var videoLength: Float = 0f
        var audioLength: Float = 0f

        override fun onCallback(type: Int, ext: Int, f: Float, msg: String?) {
            // When a separate watermarked file is requested, progress is read from events with ext
            // 1, otherwise from events with ext 0.
            val isMain = watermarkParam != null && watermarkParam.needExtFile
            when (type) {
                // 合成结束
                4103 -> {
                    if (ext == 0) {
                        // Only a finish event with ext 0 records the video length, but every
                        // finish event goes through isAllReady.
                        videoLength = f
                    }
                    if (!isAllReady()) {
                        return
                    }
                    // The audio length is whatever the last 4113 event stored before this point,
                    // or 0 if none arrived.
                    onFinished.invoke(videoLength, audioLength)
                }
                // 音频时长
                4113 -> audioLength = f
                // 合成进度
                4105 -> {
                    if (ext == if (isMain) 1 else 0) {
                        // The fraction is scaled and truncated, for example f 0.456 gives 45.
                        val percent = (f * 100).toInt()
                        GameLogger.i("CompilerImpl", "on compile update:$percent")
                        onProgress?.invoke(percent)
                    }
                }
            }
        }

        /**
         * 由于引入水印未了单独设置水印的输出路径，需要等各个水印视频合成权成
         */
        private fun isAllReady(): Boolean {
            // In two-way mode each finish event increments the counter, and only the second one
            // returns true. The first returns early, and any later one gives 3 or more, so
            // onFinished is not called again.
            return if (watermarkParam != null && watermarkParam.isTwoWayCompile()) {
                completionCounter.incrementAndGet() == 2
            } else {
                true
            }
        }
    }
}
