/*
 * Implements the game's effect fetcher on top of its own EffectManager instance. Channel requests
 * and single-effect requests are forwarded to that manager, and readiness is answered by its
 * downloaded check. Category pages, batch fetches, release and cache clearing do nothing, so
 * listeners passed to them are never called. The companion object builds an
 * EffectConfiguration.Builder from an EffectConfig, pointing it at GameSdkManager.effectDir and at
 * one host taken from EffectManagerHolder.EFFECT_HOST.
 */
package com.garreza.beautyplus.libgame.downloader

import com.garreza.beautyplus.libgame.GameSdkManager
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.effect.listener.IFetchCategoryEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.link.model.host.Host

/**
 * 特效资源下载器基类：通过特效平台客户端[EffectManager]拉取渠道和贴纸
 */
abstract class BaseEffectDownloader : GameEffectFetcher {

    /**
     * Each downloader instance has its own manager, and it is protected so that subclasses can
     * configure it.
     */
    protected val effectManager = EffectManager()

    var initialized = false

    override fun fetchChannel(panel: String, listener: IFetchEffectChannelListener) {
        effectManager.fetchEffectChannel(panel, listener, false)
    }

    /**
     * cacheHit is ignored, so every call goes to fetchEffect by id, the same path that
     * fetchEffect(effect) takes.
     */
    override fun fetchEffectById(effectId: String, listener: IFetchEffectListener, cacheHit: Boolean) {
        effectManager.fetchEffect(effectId, listener)
    }

    override fun fetchEffect(effect: Effect, listener: IFetchEffectListener) {
        effectManager.fetchEffect(effect.effectId, listener)
    }

    /**
     * Nothing in the game asks for category pages or effect lists.
     */
    override fun uniformFetchCategoryEffects(
        panelId: String,
        pageId: String,
        categoryId: Int,
        listener: IFetchCategoryEffectListener,
        cursor: Int,
        count: Int,
        sortingPosition: String
    ) {
    }

    override fun fetchEffects(effectIds: List<String>, listener: IFetchEffectListListener, cacheHit: Boolean) {
    }

    override fun release() {
    }

    override fun clearCache() {
    }

    /**
     * A null effect is passed straight through, so how null is answered is up to
     * EffectManager.isEffectDownloaded.
     */
    override fun isEffectReady2(effect: Effect?): Boolean = effectManager.isEffectDownloaded(effect)

    companion object {
        // With @JvmStatic, Java callers can reach this without going through Companion.
        @JvmStatic
        fun getEffectHost(): String = EffectManagerHolder.EFFECT_HOST

        /**
         * Effects go to the game's effect directory and come from the effect host.
         */
        @JvmStatic
        fun createEffectConfigBuilder(config: EffectConfig): EffectConfiguration.Builder =
            EffectConfiguration.Builder()
                .deviceId(config.deviceId)
                .appID(config.appId)
                .appVersion(config.appVersion)
                .channel(config.channel)
                .effectNetWorker(config.effectNetWorker)
                .effectDir(GameSdkManager.effectDir)
                .hosts(listOf(Host(getEffectHost())))

        // Returns the same result as createEffectConfigBuilder, which is a new builder on each
        // call, so changes made to one builder do not leak into another.
        @JvmStatic
        fun configBuilder(config: EffectConfig): EffectConfiguration.Builder = createEffectConfigBuilder(config)
    }
}
