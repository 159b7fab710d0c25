package com.garreza.beautyplus.libgame.downloader

import com.garreza.beautyplus.libgame.downloader.network.DefaultEffectNetWorker
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker

/**
 * [EffectConfig]的一个默认实现。
 */
class DefaultEffectConfig(
    override val deviceId: String,
    override val appId: String,
    override val appVersion: String,
    override val channel: String,
    override val effectNetWorker: IEffectNetWorker = DefaultEffectNetWorker()
) : EffectConfig
