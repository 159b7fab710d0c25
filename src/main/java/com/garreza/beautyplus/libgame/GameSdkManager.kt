/*
 * Holds the host-supplied GameConfig and the shared resources built from it for the rest of the
 * library. init must run before any other member is read: gameContext is lateinit, so the lazy
 * providers and the directory getters throw until it is set. Providers are cached on first read,
 * while directories are recomputed from the current config on each read.
 */
package com.garreza.beautyplus.libgame

import android.annotation.SuppressLint
import android.app.Activity
import com.garreza.beautyplus.libgame.api.GameCallback
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.cache.PreferenceStore
import com.garreza.beautyplus.libgame.util.AppStateDetector
import com.garreza.beautyplus.libgame.util.createChild
import com.bef.effectsdk.ResourceFinder
import com.google.gson.Gson
import com.ss.android.ugc.effectmanager.DownloadableModelSupport
import com.ss.android.vesdk.VESDK
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * sdk管理类，持有宿主接入的外部依赖以及公共变量
 */
@SuppressLint("CI_NotAllowInvokeExecutorsMethods", "CI_ByteDanceKotlinRules_Static_Names")
object GameSdkManager {
    /**
     * Lets Java callers reach the object as GameSdkManager.instance instead of through INSTANCE.
     */
    @JvmField
    val instance = this

    private lateinit var gameContext: GameConfig

    /**
     * Resolved once, on first access. A later init with a different config does not replace it,
     * unlike recordDir and compileDir.
     */
    val permissionProvider: PermissionProvider by lazy {
        gameContext.permissionProvider
    }

    val effectResourceFinder: EffectProvider by lazy {
        gameContext.effectProvider
    }

    val preferenceStore: PreferenceStore by lazy {
        gameContext.preferenceStore
    }

    val gson: Gson by lazy {
        Gson()
    }

    /**
     * Computed on every read from the current workspace, so it follows the latest init call.
     */
    val recordDir: File
        get() = gameContext.workspace.createChild("record")

    val compileDir: File
        get() = gameContext.workspace.createChild("compile")

    /**
     * Shared pool of four threads. Frame extraction tasks from GameServiceImpl run here, and any
     * extra tasks wait in the queue until a thread frees up.
     */
    val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(4)
    }

    /**
     * 优先使用宿主提供的本地模型目录（不存在时创建），否则使用工作目录下的 effect 目录
     */
    val effectDir: File
        get() {
            // A non-null localModelDir is returned whether or not it already existed. The
            // workspace effect child is used only when localModelDir is null.
            val localModelDir = gameContext.localModelDir
            if (localModelDir != null) {
                if (!localModelDir.exists()) {
                    localModelDir.mkdirs()
                }
                return localModelDir
            }
            return gameContext.workspace.createChild("effect")
        }

    /**
     * Set by the first init and never reset, so later init calls skip the one-time SDK setup
     * below.
     */
    var isInitialized = false

    /**
     * 游戏点击完成回调
     * (activity, autoFinish,游戏结果result,业务需要合成的带videoPath的相关属性)
     */
    internal var resultCallback: (
        ((Activity, Boolean, GameOutputResult, CompileResult) -> Unit)
    )? = null

    /**
     * 业务游戏状态设置监听
     */
    internal var gameStateListener: GameCallback? = null

    internal fun requireGameContext() = gameContext

    internal fun init(context: GameConfig, initVESDK: () -> Unit) {
        // Runs on every call, so a repeated init swaps the config used by the directory getters
        // and requireGameContext.
        gameContext = context
        AppStateDetector.register(context.application)
        context.workspace.mkdirs()
        if (!isInitialized) {
            isInitialized = true
            // On the first call the order is: host completion callback, then host VESDK
            // initialization, then recorder and effect resource finder setup on VESDK.
            context.completionCallback.invoke()
            initVESDK.invoke()
            VESDK.enableNewRecorder(true)
            VESDK.setEffectResourceFinder(
                DownloadableModelSupport.getInstance()
                    .resourceFinder as ResourceFinder?
            )
        }
    }
}
