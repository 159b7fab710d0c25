/*
 * Sets up a downloader on top of the effect manager, using the game context's identity and network
 * worker. This happens only if the SDK is already initialized when the object is constructed;
 * otherwise the configuration stays null and every configuration-based step is skipped. clearCache
 * repairs a missing device id and ensures the effect directory exists. Readiness checks ask the
 * model support singleton.
 */
package com.garreza.beautyplus.libgame.downloader

import com.garreza.beautyplus.libgame.GameSdkManager
import com.ss.android.ugc.effectmanager.DownloadableModelSupport
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * 使用[EffectManager]技术实现的资源文件下载器。在使用之前，我们通过GameContext来设置下载SDK
 * 缓存的目录已经各个配置项。
 */
class EffectManagerDownloader : BaseEffectDownloader() {

    private var effectConfiguration: EffectConfiguration? = null

    init {
        if (GameSdkManager.instance.isInitialized) {
            val gameConfig = GameSdkManager.instance.requireGameContext()
            // The context's completion callback runs before the configuration is built and the
            // manager is initialized.
            gameConfig.completionCallback.invoke()
            effectConfiguration = BaseEffectDownloader.configBuilder(DefaultEffectConfig(
                deviceId = gameConfig.deviceId,
                appId = gameConfig.appId,
                appVersion = gameConfig.appVersion,
                channel = gameConfig.channelName,
                effectNetWorker = gameConfig.effectNetWorker
            )).build()
            // initialized records whether the effect manager accepted this configuration.
            initialized = effectManager.init(effectConfiguration!!)
        }
    }

    override fun clearCache() {
        val deviceId = effectConfiguration?.deviceId
        // 设备ID为空或为"0"时，用当前的设备ID替换
        if (effectConfiguration != null && (deviceId.isNullOrEmpty() || "0" == deviceId)) {
            val newDeviceId = GameSdkManager.instance.requireGameContext().deviceId.takeIf { it.isNotEmpty() }
            if (newDeviceId != null) {
                effectConfiguration?.deviceId = newDeviceId
            }
        }
        // Creates the cache directory if it is missing; nothing is deleted here.
        effectConfiguration?.effectDir?.mkdirs()
    }

    override fun isEffectReady2(effect: Effect?): Boolean {
        // A null effect is reported as not ready.
        return effect?.let {
            DownloadableModelSupport.getInstance().isEffectReady(effectManager, it)
        } ?: false
    }
}
