/*
 * Sets up the downloadable effect-model module by building a DownloadableModelConfig and handing
 * it to DownloadableModelSupport. Both entry points return at once if that support is already
 * initialized, so only the first call's settings take effect. Each builds a DefaultEffectConfig
 * that supplies the ids, network worker, executor and Gson. It then sets the assets, hosts, SDK
 * version, a workspace folder and the shared eventListener. initializeWithConfig takes the channel
 * and effect configuration from the caller and registers a resource finder with VESDK.
 * initializeWithNetWorker uses Constants.CHANNEL and builds its own effect configuration.
 */
package com.garreza.beautyplus.libgame

import android.app.Application
import android.os.Build
import com.garreza.beautyplus.libgame.downloader.BaseEffectDownloader
import com.garreza.beautyplus.libgame.downloader.DefaultEffectConfig
import com.garreza.beautyplus.libgame.downloader.converter.EffectJsonConverter
import com.garreza.beautyplus.libgame.downloader.network.DefaultEffectNetWorker
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.sdk.utils.FuLog
import com.ss.android.ugc.effectmanager.DownloadableModelConfig
import com.ss.android.ugc.effectmanager.DownloadableModelSupport
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.link.model.host.Host
import com.ss.android.ugc.effectmanager.model.ModelInfo
import com.ss.android.vesdk.VESDK
import java.io.File

object EffectSupport {

    private const val ACCESS_KEY = "YOUR_ACCESS_KEY"

    /**
     * 初始化特效模块
     */
    fun initializeWithConfig(
        application: Application,
        deviceId: String,
        appId: String,
        appVersion: String,
        effectConfig: EffectConfiguration
    ) {
        // Makes repeat calls no-ops, so a later call with different arguments is silently ignored.
        if (DownloadableModelSupport.isInitialized()) {
            return
        }
        // The channel is read from effectConfig, so the model config matches the configuration
        // passed to setEffectConfiguration below.
        val channel = effectConfig.channel
        val modelConfig = DefaultEffectConfig(
            deviceId, appId, appVersion, channel,
            DefaultEffectNetWorker()
        )
        val downloadableModelConfig = DownloadableModelConfig.Builder().apply {
            setAssetManager(application.assets)
            setJsonConverter(EffectJsonConverter(modelConfig.gson))
            setAppId(modelConfig.appId)
            setAccessKey(ACCESS_KEY)
            setDeviceType(Build.MODEL)
            setHosts(listOf(Host(BaseEffectDownloader.getEffectHost())))
            setSdkVersion(VESDK.getEffectSDKVer())
            // Models live in an effectmodel folder inside the app's private files directory.
            setWorkspace(File(application.filesDir, "effectmodel").path)
            setEffectNetWorker(modelConfig.effectNetWorker)
            setExecutor(modelConfig.executor)
            setEffectConfiguration(effectConfig)
            setEventListener(eventListener)
        }.build()
        DownloadableModelSupport.initialize(downloadableModelConfig)
        // Points VESDK at the support's resource finder so the engine resolves effect resources
        // through the downloaded models; initializeWithNetWorker does not take this step.
        VESDK.setEffectResourceFinder(DownloadableModelSupport.getInstance().resourceFinder)
    }

    /**
     * The network worker defaults to a new DefaultEffectNetWorker when the caller passes none.
     */
    fun initializeWithNetWorker(
        application: Application,
        deviceId: String,
        appId: String,
        appVersion: String,
        iEffectNetWorker: IEffectNetWorker = DefaultEffectNetWorker()
    ) {
        if (DownloadableModelSupport.isInitialized()) {
            return
        }
        // The channel here is the fixed Constants.CHANNEL, not one supplied by the caller.
        val modelConfig = DefaultEffectConfig(
            deviceId, appId, appVersion, Constants.CHANNEL,
            iEffectNetWorker
        )
        val downloadableModelConfig = DownloadableModelConfig.Builder().apply {
            setAssetManager(application.assets)
            setJsonConverter(EffectJsonConverter(modelConfig.gson))
            setAppId(modelConfig.appId)
            setAccessKey(ACCESS_KEY)
            setDeviceType(Build.MODEL)
            setHosts(listOf(Host(BaseEffectDownloader.getEffectHost())))
            setSdkVersion(VESDK.getEffectSDKVer())
            setWorkspace(File(application.filesDir, "effectmodel").path)
            setEffectNetWorker(modelConfig.effectNetWorker)
            setExecutor(modelConfig.executor)
            // The effect configuration is derived from modelConfig here rather than passed in by
            // the caller.
            setEffectConfiguration(BaseEffectDownloader.createEffectConfigBuilder(modelConfig).build())
            setEventListener(eventListener)
        }.build()
        DownloadableModelSupport.initialize(downloadableModelConfig)
    }

    /**
     * 特效下载监听
     */
    private val eventListener = object : DownloadableModelSupport.EventListener {
        // This listener is shared by both initializers, and each callback only logs under the
        // DownloadSupportModel tag. Errors are logged with their exception.
        override fun onModelDownloadError(effect: Effect, info: ModelInfo, e: Exception) {
            FuLog.e("DownloadSupportModel", "onModelDownloadError effectId=${effect.effectId} effect=${effect.name}", e)
        }

        override fun onModelDownloadStart(effect: Effect, info: ModelInfo) {
            FuLog.i("DownloadSupportModel", "onModelDownloadStart effectId=${effect.effectId} effect=${effect.name} model=${info.name}")
        }

        override fun onModelDownloadSuccess(effect: Effect, info: ModelInfo, duration: Long) {
            FuLog.i("DownloadSupportModel", "onModelDownloadSuccess effectId=${effect.effectId} effect=${effect.name} model=${info.name}")
        }

        // mostRecentEffect may be null, in which case its id and name are logged as null.
        override fun onModelNotFound(mostRecentEffect: Effect?, e: Exception) {
            FuLog.e("DownloadSupportModel", "onModelNotFound effectId=${mostRecentEffect?.effectId} effect=${mostRecentEffect?.name}", e)
        }

    }
}
