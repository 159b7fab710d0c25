/*
 * Fetches a game effect through GameResDownloader and then opens the front camera on the UI
 * thread. It completes a bolts Task with the effect, or fails it with FetchEffectException or
 * RecordOpenException. The object shares three pieces of state: the last fetched effect, the
 * camera it built, and a flag set only once that camera opened. resetEnvironment clears only the
 * flag, destroy also closes and drops the camera, and release additionally forgets the effect.
 */
package com.garreza.beautyplus.libgame.recorder

import android.hardware.Camera
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.downloader.GameResDownloader
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Prepares a game before its screen opens: fetches the game's effect and opens the front camera
 * with a game recorder. GameController then takes the opened camera over (getCachedCamera).
 */
object GameRecordEnvironment {
    private const val TAG = "GameRecordEnvironment"

    @JvmField
    val instance = this

    /**
     * The effect of the last successful fetch, kept even when the camera failed to open.
     */
    var readyEffect: Effect? = null
        private set

    /**
     * Stored as soon as it is built, before open reports back, and reused by later openRecord
     * calls until destroy clears it.
     */
    private var cachedCamera: GameCamera? = null
    private var environmentReady = false

    /**
     * Fails with FetchEffectException when the effect cannot be fetched and with
     * RecordOpenException when the camera cannot be opened; a cancelled token cancels the task.
     */
    fun openRecord(effectId: String, cacheStrategy: CacheStrategy?, token: CancellationToken): Task<Effect> {
        val source = TaskCompletionSource<Effect>()
        // Cancelling marks the task cancelled at once, and the try* setters make any later result
        // or error from the fetch or the camera a no-op.
        token.register { source.trySetCancelled() }
        // A null strategy falls back to a default CacheStrategy().
        GameResDownloader.fetchSticker(effectId, cacheStrategy ?: CacheStrategy(), object : IEffectDownloadProgressListener {
            override fun onStart(effect: Effect?) {
            }

            override fun onProgress(effect: Effect?, progress: Int, totalSize: Long) {
            }

            override fun onSuccess(effect: Effect?) {
                if (effect == null) {
                    source.trySetError(FetchEffectException(-1, "no effect for $effectId"))
                    return
                }
                // Recorded before the cancellation check, so a fetch that finishes after
                // cancelling still leaves its effect here.
                readyEffect = effect
                if (!token.isCancellationRequested) {
                    runOnUIThread { openCamera(effect, source) }
                }
            }

            override fun onFail(failedEffect: Effect?, e: ExceptionResult) {
                source.trySetError(FetchEffectException(e.errorCode, e.msg))
            }
        })
        return source.task
    }

    private fun openCamera(effect: Effect, source: TaskCompletionSource<Effect>) {
        val camera = try {
            // Building a camera needs the game context; any exception here, such as one from
            // requireGameContext, fails the task with that exception as its cause.
            cachedCamera ?: GameCameraImpl(GameSdkManager.requireGameContext().application)
        } catch (e: Exception) {
            source.trySetError(RecordOpenException(e.message, e))
            return
        }
        cachedCamera = camera
        camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT, object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                GameLogger.i(TAG, "record environment ready for ${effect.effectId}")
                // Set even when the task was already cancelled: trySetResult below then does
                // nothing, but the flag still flips.
                environmentReady = true
                source.trySetResult(effect)
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, msg: String?) {
                source.trySetError(RecordOpenException("open camera failed:$errorCode,$msg"))
            }
        })
    }

    fun isRecorderReady(): Boolean = environmentReady

    fun isEnabled(): Boolean = environmentReady && cachedCamera != null

    fun isRunning(): Boolean = environmentReady

    fun isEnvironmentReady(): Boolean = environmentReady

    fun resetEnvironment() {
        environmentReady = false
    }

    fun getCachedCamera(): GameCamera? = cachedCamera

    fun destroy() {
        environmentReady = false
        cachedCamera?.close()
        cachedCamera?.release()
        cachedCamera = null
    }

    fun release() {
        destroy()
        readyEffect = null
    }
}
