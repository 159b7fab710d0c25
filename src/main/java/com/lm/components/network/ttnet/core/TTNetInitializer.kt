package com.lm.components.network.ttnet.core

import android.app.Application
import android.content.Context
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.retrofit2.b.a_2
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.c.b_2
import com.lm.components.network.ttnet.depend.context.TTNetContext
import com.lm.components.network.ttnet.depend.log.TTNetLog

/**
 * TTNet 初始化管理器
 * 负责 TTNet 网络库的配置和初始化，包括依赖设置、拦截器添加等
 *
 * 该初始化器配置 TTNet，并添加必要的拦截器。
 */
object TTNetInitializer {
    
    /** 日志标签 */
    private const val TAG = "TTNet"
    
    /** 可复用的请求头拦截器，避免重复创建 */
    private var headerInterceptor: a_2? = null

    /**
     * 初始化 TTNet 网络库
     * 配置 TTNet 的各项参数，包括依赖实现、拦截器和API处理钩子
     * 
     * @param applicationContext 应用上下文，用于网络库初始化
     * @param configServer 配置服务器地址数组，用于获取网络配置
     * @param apiProcessHookListener API处理钩子监听器，用于请求前的预处理
     */
    fun init(
        applicationContext: Context,
        configServer: Array<String>,
        apiProcessHookListener: NetworkParams.ApiProcessHook<b_2>
    ) {
        // The context is built outside the try block, so a failure here reaches the caller instead
        // of being logged.
        val context = TTNetContext(applicationContext)

        // Any Throwable from setup is only logged at debug level and init still returns normally.
        // This includes a ClassCastException when initTTNet casts a context that is not an
        // Application.
        try {
            // 注入依赖
            TTNetDependChecker.checkRegistered()
            // 设置 TTNet 的依赖实现
            TTNetInit.setTTNetDepend(TTNetDependImpl(applicationContext, context, configServer))
            // 初始化 TTNet 库
            initTTNet(applicationContext, apiProcessHookListener)
            com.bytedance.ttnet.a.a_2.dA(applicationContext).dH(true)
        } catch (t: Throwable) {
            TTNetLog.d(TAG, "exception message = " + t.message)
        }
    }

    /**
     * 初始化 TTNet 网络库的具体实现
     * 设置启动延迟、尝试初始化 TTNet、添加 Header 拦截器
     * 
     * @param context 应用上下文
     * @param apiProcessHookListener API处理钩子监听器
     */
    private fun initTTNet(
        context: Context,
        apiProcessHookListener: NetworkParams.ApiProcessHook<b_2>
    ) {
        // 设置 TTNet 初始化延迟为0，立即初始化
        TTNetInit.setDelayTime(0)

        // 尝试初始化 TTNet，并设置 API 处理钩子和性能监控钩子
        TTNetInit.tryInitTTNet(
            context,
            context as Application,
            apiProcessHookListener,
            MonitorHook(context), null, true
        )

        // 如果请求头拦截器还未创建，则创建并添加到 TTNet 中
        if (headerInterceptor == null) {
            // The null check registers the interceptor only once, even if init runs again.
            headerInterceptor = HeaderInterceptor()
            addInterceptor(headerInterceptor!!)
        }
    }

    /**
     * 向 TTNet 网络库添加自定义拦截器
     * 允许在网络请求过程中插入自定义处理逻辑
     * 
     * @param interceptor 要添加的拦截器实例
     */
    fun addInterceptor(interceptor: a_2) {
        com.bytedance.ttnet.f.g.c(interceptor)
    }
}
