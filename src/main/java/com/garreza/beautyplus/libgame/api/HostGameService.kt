/*
 * The host calls these entry points for game play and video work. compileVideo and getVideoFrame
 * return their results through callbacks instead of return values. compileVideo reports an int
 * code, an optional CompileResult and an optional Throwable in one final callback, and progress
 * comes through a separate, optional lambda. startPlayGame reports the game's progress to the
 * GameCallback passed in.
 */
package com.garreza.beautyplus.libgame.api

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener

/**
 * 宿主使用的游戏服务
 */
interface HostGameService {
    fun adaptFullScreen(activity: Activity, adaptView: View, preNavigationHeight: Int)

    fun prefetchGameResource(listener: IEffectDownloadProgressListener)

    fun compileVideo(
        videoPath: String,
        audioPath: String?,
        extra: CompileExtraParam,
        onProgress: ((Int) -> Unit)?,
        onCompileDone: (Int, CompileResult?, Throwable?) -> Unit
    )

    /**
     * GameRecordController passes frameSize as the recorder's output width and height, and
     * frameIndex as the positive code that concat returned.
     */
    fun getVideoFrame(videoPath: String, frameSize: IntArray, frameIndex: Int, onResult: ((Bitmap) -> Unit))

    fun startPlayGame(
        context: Context,
        effectId: String?,
        autoFinish: Boolean,
        param: CompileExtraParam?,
        sourceFrom: String,
        cacheStrategy: CacheStrategy?,
        gameStateListener: GameCallback
    )
}
