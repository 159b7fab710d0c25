/*
 * Singleton entry point that holds app identity values set by init and forwards video compilation,
 * game start and resource prefetch to a lazily built GameServiceImpl configured with
 * GameConfigImpl. The app, deviceId, appId and appVersion fields are lateinit, and GameConfigImpl
 * reads them through its getters, so init has to run before any of those values are read.
 * startGame first refreshes the effect fields from effectIdMap and then starts play with a new
 * CacheStrategy and a GameStateLogger that only logs each callback. GameConfigImpl keeps the
 * interface defaults for most settings and supplies identity, channel and directory values.
 */
package com.garreza.beautyplus.libgame

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.garreza.beautyplus.libgame.api.GameCallback
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.cache.PreferenceStore
import com.garreza.beautyplus.libgame.log.IGameLogger
import com.garreza.beautyplus.libgame.prefetch.GamePrefetcher
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.AssistToolQuery
import com.lm.components.utils.StringUtils2
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import java.io.File

object GameFacade {

    @JvmField
    val instance = this

    var isReady = false
    var errorCode = 0
    /**
     * The sticker, beauty, filter, makeup and music fields are reassigned by loadEffectInfos on
     * each startGame; if effectIdMap is null they keep whatever values they already had.
     */
    var stickerEffect: IEffectInfo? = null
    var beautyEffect: IEffectInfo? = null
    var filterEffect: IEffectInfo? = null
    var makeupEffect: IEffectInfo? = null
    var musicEffect: IEffectInfo? = null
    var extraEffect: IEffectInfo? = null
    var errorCallback: (() -> Unit)? = null
    var lastOpTime = 0L
    /**
     * Keyed by integer slot; loadEffectInfos reads only keys 3, 5, 6, 7 and 18, and a missing key
     * is looked up as id 0.
     */
    var effectIdMap: Map<Int, Long>? = null

    private val tag = "GameFacade"
    /**
     * lazy builds the service on first access (synchronized by default), so inject receives a
     * GameConfigImpl only once per process; apply hands back GameServiceImpl itself as the value.
     */
    private val diamondGameServiceImpl: GameServiceImpl by lazy {
        GameServiceImpl.apply {
            inject(GameConfigImpl()) {
            }
        }
    }

    /**
     * Reading any of these lateinit fields before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var app: Application

    lateinit var appId: String
    
    lateinit var appVersion: String

    lateinit var deviceId: String

    /**
     * Call once before any other method, because the config getters and the channel lookup read
     * these fields.
     */
    fun init(app: Application, deviceId: String, appId: String, appVersion: String) {
        this.deviceId = deviceId
        this.app = app
        this.appId = appId
        this.appVersion = appVersion
    }

    fun compileVideo(
        videoPath: String,
        outputPath: String?,
        extra: CompileExtraParam,
        onProgress: ((Int) -> Unit)?,
        onCompileDone: (Int, CompileResult?, Throwable?) -> Unit
    ) {
        // The first call of compileVideo, startGame or prefetchGameResource triggers the lazy
        // service construction.
        diamondGameServiceImpl.compileVideo(videoPath, outputPath, extra, onProgress, onCompileDone)
    }

    fun startGame(
        context: Context,
        effectId: String,
        sourceFrom: String
    ) {
        // Runs before startPlayGame so the effect fields reflect the current effectIdMap when the
        // game starts.
        loadEffectInfos()
        // Every start receives its own new CacheStrategy and GameStateLogger instances.
        diamondGameServiceImpl.startPlayGame(
            context,
            effectId,
            false,
            null,
            sourceFrom,
            CacheStrategy(),
            GameStateLogger()
        )
    }

    private fun loadEffectInfos() {
        effectIdMap?.let {
            // Each field is reassigned from the repository lookup; for example, if the map holds
            // no key 3, getEffectById(0) decides stickerEffect.
            stickerEffect = EffectRepository.getInstance().effectInfoFinder.getEffectById(it[3] ?: 0)
            filterEffect = EffectRepository.getInstance().effectInfoFinder.getEffectById(it[5] ?: 0)
            makeupEffect = EffectRepository.getInstance().effectInfoFinder.getEffectById(it[6] ?: 0)
            musicEffect = EffectRepository.getInstance().effectInfoFinder.getEffectById(it[7] ?: 0)
            beautyEffect = EffectRepository.getInstance().effectInfoFinder.getEffectById(it[18] ?: 0)
        }
    }

    fun setErrorListener(onError: () -> Unit) {
        // Only one listener is kept, so a later call replaces the earlier one.
        errorCallback = onError
    }

    fun getGameText(order: Int) = GamePrefetcher.getText(order)

    fun prefetchGameResource(listener: IEffectDownloadProgressListener) {
        diamondGameServiceImpl.prefetchGameResource(listener)
    }


    /**
     * Each callback only writes an info log named after itself under GameFacade's tag and leaves
     * the activity, dialog and results untouched.
     */
    class GameStateLogger : GameCallback {
        override fun onGameStart(activity: FragmentActivity) {
            FuLog.i(tag, "onGameStart")
        }

        override fun onGameReset(activity: FragmentActivity) {
            FuLog.i(tag, "onGameReset")
        }

        override fun onGameCompileStart(
            activity: FragmentActivity,
            progressDialog: AlertDialog?,
            progress: Int,
            gameId: String
        ) {
            FuLog.i(tag, "onGameCompileStart")
        }

        override fun onGameUpdate(activity: FragmentActivity, progress: Int) {
            FuLog.i(tag, "onGameUpdate")
        }

        override fun onGameEnd(
            activity: FragmentActivity,
            isSuccess: Boolean,
            output: GameOutputResult?,
            compileResult: CompileResult?
        ) {
            FuLog.i(tag, "onGameEnd")
        }
    }

    class GameConfigImpl() : GameConfig {
        /**
         * Delegates to GameFacade's lateinit app, so reading it before init throws.
         */
        override val application: Application
            get() = app
        override val deviceId: String
            get() = GameFacade.deviceId
        override val workspace: File
            get() = super.workspace
        override val effectProvider: EffectProvider
            get() = super.effectProvider
        override val compatibilityChecker: GameDeviceChecker
            get() = super.compatibilityChecker
        override val videoEncodeSettings: CompileEncodeConfig
            get() = super.videoEncodeSettings
        override val recordSettings: EncodeConfig
            get() = super.recordSettings
        override val cameraSettings: CameraConfig
            get() = super.cameraSettings
        override val permissionProvider: PermissionProvider
            get() = super.permissionProvider
        override val preferenceStore: PreferenceStore
            get() = super.preferenceStore
        override val isOfflineMode: Boolean
            get() = super.isOfflineMode
        /**
         * Recomputed on every read, so a change in the queried test setting takes effect on the
         * next access.
         */
        override val unzipPath: String?
            get() = resolveEffectDir()
        /**
         * Each read returns a new lambda; when invoked it passes this config's application,
         * deviceId, appId and appVersion, which resolve to GameFacade's values, to EffectSupport.
         */
        override val completionCallback: () -> Unit
            get() = {
                EffectSupport.initializeWithNetWorker(application, deviceId, appId, appVersion)
            }
        override val isLogEnabled: Boolean
            get() = super.isLogEnabled
        override val logger: IGameLogger
            get() = super.logger
        override val appVersion: String
            get() = GameFacade.appVersion
        override val appId: String
            get() = GameFacade.appId
        override val channelName: String
            get() {
                val channelValue = channel
                // Only the exact value "true" selects "test"; an empty value, "TRUE" or any other
                // text gives "release".
                return if (StringUtils2.isEmpty(channelValue) || channelValue != "true") {
                    "release"
                } else {
                    "test"
                }
            }
        override val effectNetWorker: IEffectNetWorker
            get() = super.effectNetWorker
        override val localModelDir: File?
            get() = File(FuCore.getCore().context.filesDir.absolutePath + "/tt_effect")

        /**
         * Queried once per GameConfigImpl instance and cached; a null query result becomes an
         * empty string, which channelName maps to "release".
         */
        val channel: String by lazy {
            AssistToolQuery.queryValue(app.applicationContext, "beauty_pref_effect_channel") ?: ""
        }

        private fun resolveEffectDir(): String {
            // The constant sits on the left of the comparison, so a null query result simply
            // counts as not equal and picks the filesDir branch.
            val dir = if ("true" == AssistToolQuery.queryValue(
                    FuCore.getCore().context,
                    "beauty_pref_effect_test"
                )
            ) {
                Constants.beautyDir + "/"
            } else {
                FuCore.getCore().context.filesDir.toString() + File.separator + "/effect_ve"
            }
            return dir
        }
    }
}
