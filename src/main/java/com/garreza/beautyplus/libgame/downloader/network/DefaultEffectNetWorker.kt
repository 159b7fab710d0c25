package com.garreza.beautyplus.libgame.downloader.network

import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker

/**
 * 游戏使用的特效网络层；请求由特效平台客户端自身发出
 */
class DefaultEffectNetWorker : IEffectNetWorker
