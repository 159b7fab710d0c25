/*
 * Implements the host-facing game service by forwarding each request to the component that does
 * the work. inject goes to GameSdkManager.init, screen adaptation to ScreenSizeCompat, resource
 * prefetch to GameResDownloader, compilation to VideoCompiler and game start to GameLauncher.
 * Every entry point except getVideoFrame first requires that inject has run, and fails with
 * IllegalArgumentException otherwise. getVideoFrame instead submits a FrameExtractTask to the
 * shared executor and delivers the decoded bitmap on the UI thread.
 */
package com.garreza.beautyplus.libgame

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.garreza.beautyplus.libgame.api.GameCallback
import com.garreza.beautyplus.libgame.api.HostGameService
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.compile.VideoCompiler
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.downloader.GameResDownloader
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.garreza.beautyplus.libgame.view.screen.ScreenSizeCompat
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import com.ss.android.vesdk.VEFrameAvailableListener
import com.ss.android.vesdk.VEUtils
import java.nio.ByteBuffer

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
internal object GameServiceImpl : HostGameService {
    private const val TAG = "GameServiceImpl"

    /**
     * The host calls this before anything else. It may be called again, and GameSdkManager.init
     * then only updates the config and skips SDK setup.
     */
    internal fun inject(context: GameConfig, initVESDK: () -> Unit) {
        GameLogger.i(TAG, "inject game sdk")
        GameSdkManager.init(
            context = context,
            initVESDK = initVESDK
        )
    }

    override fun adaptFullScreen(
        activity: Activity,
        adaptView: View,
        preNavigationHeight: Int
    ) {
        require(GameSdkManager.isInitialized) { "please call inject with a GameContext first" }
        ScreenSizeCompat.adaptToScreen(activity, adaptView, preNavigationHeight)
    }

    override fun prefetchGameResource(listener: IEffectDownloadProgressListener) {
        require(GameSdkManager.isInitialized) { "please call inject with a GameContext first" }
        GameResDownloader.observeGameChannel(listener)
    }

    /**
     * The paths are logged and forwarded unchanged. Progress and completion reporting are left
     * entirely to VideoCompiler.
     */
    override fun compileVideo(
        videoPath: String,
        audioPath: String?,
        extra: CompileExtraParam,
        onProgress: ((Int) -> Unit)?,
        onCompileDone: (Int, CompileResult?, Throwable?) -> Unit
    ) {
        require(GameSdkManager.isInitialized) { "please call inject with a GameContext first" }
        GameLogger.i(TAG, "compileVideo,videoPath:$videoPath,audioPath:$audioPath")
        VideoCompiler.compile(
            inputVideo = videoPath,
            inputAudio = audioPath,
            extra = extra,
            onCompileDone = onCompileDone,
            onProgress = onProgress
        )
    }

    /**
     * There is no initialization check here, because the executor is created lazily without
     * reading the config. frameSize must hold width and height at indexes 0 and 1. A shorter array
     * makes the task throw on the worker thread, and onResult is never called.
     */
    override fun getVideoFrame(
        videoPath: String,
        frameSize: IntArray,
        frameIndex: Int,
        onResult: ((Bitmap) -> Unit)
    ) {
        GameSdkManager.executor.submit(
            FrameExtractTask(videoPath, frameIndex, frameSize, onResult)
        )
    }

    override fun startPlayGame(
        context: Context,
        effectId: String?,
        autoFinish: Boolean,
        param: CompileExtraParam?,
        sourceFrom: String,
        cacheStrategy: CacheStrategy?,
        gameStateListener: GameCallback
    ) {
        // Logs before the initialization check, so the effect id is recorded even when the require
        // below throws.
        GameLogger.i(TAG, "startPlayGame,effectId:$effectId")
        require(GameSdkManager.isInitialized) { "please call inject with a GameContext first" }
        // Listeners in record mode ask for an asynchronous check. onFinish and resultCallback are
        // passed as null, so the listener is the only callback given to the launcher.
        GameLauncher.launchGame(
            context = context,
            asyncCheck = gameStateListener.isRecordMode(),
            activityId = "",
            effectId = effectId,
            closeAfterFinish = autoFinish,
            cacheStrategy = cacheStrategy,
            param = param,
            sourceFrom = sourceFrom,
            onFinish = null,
            callback = gameStateListener,
            resultCallback = null
        )
    }

    /**
     * Extracts a single frame at frameIndex, scaled to frameSize, on an executor thread.
     */
    private class FrameExtractTask(
        private val videoPath: String,
        private val frameIndex: Int,
        private val frameSize: IntArray,
        private val onResult: ((Bitmap) -> Unit)
    ) : Runnable {
        override fun run() {
            // Only one index is requested per task, and the width and height are taken from
            // frameSize.
            VEUtils.getVideoFrames(
                videoPath,
                intArrayOf(frameIndex),
                frameSize[0],
                frameSize[1],
                false,
                object : VEFrameAvailableListener {
                    override fun processFrame(
                        buffer: ByteBuffer?,
                        width: Int,
                        height: Int,
                        timestamp: Int
                    ): Boolean {
                        // ARGB_8888 uses four bytes per pixel, so the buffer must hold width *
                        // height * 4 bytes. For 720 x 1280 that is 3,686,400 bytes.
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        bitmap.copyPixelsFromBuffer(buffer)
                        // The bitmap is filled on the worker thread and handed to onResult only on
                        // the UI thread, so callers can touch views directly.
                        runOnUIThread {
                            onResult.invoke(bitmap)
                        }
                        return false
                    }
                }
            )
        }
    }
}
