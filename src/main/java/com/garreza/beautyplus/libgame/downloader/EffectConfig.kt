/*
 * Declares the values an effect download setup needs. App, version, channel and device identity
 * must be supplied. The network worker, executor, effect SDK version and JSON parser have default
 * getters that implementers may override. These defaults are computed again on every read.
 */
package com.garreza.beautyplus.libgame.downloader

import android.annotation.SuppressLint
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.downloader.network.DefaultEffectNetWorker
import com.google.gson.Gson
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker
import com.ss.android.vesdk.VESDK
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 调用[EffectManager]必须配置的参数
 */
interface EffectConfig {

    /**
     * 应用ID
     */
    val appId: String

    /**
     * 当前版本名称
     */
    val appVersion: String

    /**
     * 当前渠道名称
     */
    val channel: String

    /**
     * 设备ID
     */
    val deviceId: String

    /**
     * 资源文件下载网络工作者
     */
    val effectNetWorker: IEffectNetWorker
        get() = DefaultEffectNetWorker()

    /**
     * 上工线程池
     */
    val executor: ExecutorService
        /**
         * The default getter builds a new two-thread pool on every read, so two reads yield two
         * separate pools.
         */
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        get() = Executors.newFixedThreadPool(2)

    /**
     * 特效SDK版本
     */
    val effectSdkVersion: String
        get() = VESDK.getEffectSDKVer()

    /**
     * JSon解析库
     */
    val gson: Gson
        get() = GameSdkManager.instance.gson
}
