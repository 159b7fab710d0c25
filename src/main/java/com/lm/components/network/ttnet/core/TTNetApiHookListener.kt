package com.lm.components.network.ttnet.core

import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.ttnet.c.b_2
import com.lm.components.network.ttnet.depend.NetworkEnvironment
import com.lm.components.network.ttnet.depend.filter.UrlFilter
import com.lm.components.network.ttnet.depend.log.TTNetLog
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import org.json.JSONException
import org.json.JSONObject

/**
 * TTNet API 处理监听器
 * 实现 TTNet 提供的监听器接口，用于在 API 请求的关键节点添加自定义处理逻辑
 * 
 * 该监听器负责：
 * - 处理 API 请求错误事件
 * - 处理 API 请求成功事件
 * - 在初始化前的预处理工作
 * - 为 URL 添加公共参数
 */
class TTNetApiHookListener : NetworkParams.ApiProcessHook<b_2> {
    /**
     * 处理 API 请求错误事件
     * 
     * @param url 请求的URL地址
     * @param e 异常信息
     * @param time 请求耗时（毫秒）
     * @param info 请求详细信息
     */
    override fun handleApiError(url: String, e: Throwable, time: Long, info: b_2) {
        reportApiError(url, e, time, info)
    }

    /**
     * 处理 API 请求成功事件
     * 
     * @param url 请求的URL地址
     * @param time 请求耗时（毫秒）
     * @param info 请求详细信息
     */
    override fun handleApiOk(url: String, time: Long, info: b_2) {
        reportApiOk(url, time, info)
    }

    /**
     * 报告 API 请求错误
     * 解析错误信息并通过监控服务上报
     * 
     * @param url 请求的URL地址
     * @param e 异常信息
     * @param time 请求耗时（毫秒）
     * @param info 请求详细信息
     */
    fun reportApiError(url: String, e: Throwable, time: Long, info: b_2) {
        val e_msg = e.message
        // A null message sends no report. A message that is not valid JSON sends no report either.
        if (e_msg != null) {
            val json = try {
                JSONObject(e_msg)
            } catch (ex: JSONException) {
                null
            }
            if (json != null) {
                NetworkEnvironment.getMonitor()
                    .monitorLogSend(url, json)
            }
        }
    }

    /**
     * 报告 API 请求成功
     * 通过监控服务记录请求成功事件
     * 
     * @param url 请求的URL地址
     * @param time 请求耗时（毫秒）
     * @param info 请求详细信息
     */
    fun reportApiOk(url: String, time: Long, info: b_2) {
        // A success is reported with a null payload, so the monitor can only distinguish it by the
        // missing JSON.
        NetworkEnvironment.getMonitor().monitorLogSend(url, null)
    }


    companion object {
        private const val TAG = "TTNetApiProcessHookListener"
    }

    /**
     * 初始化前的回调
     * 用于等待设备初始化完成
     */
    override fun onTryInit() {
        NetworkEnvironment.getCommonParamsDepend().tryWaitDeviceInit()
    }

    /**
     * 为 URL 添加公共参数
     * 
     * @param url 原始URL地址
     * @param isApi 是否为 API 请求
     * @return 返回添加公共参数后的 URL
     */
    override fun addCommonParams(url: String, isApi: Boolean): String {
        // The full URL, including any query string, is written to the debug log.
        TTNetLog.d(TAG, "$url,$isApi")
        // The !! throws if the network config is not available yet. This happens before any URL
        // check, so every call needs the config in place.
        val filter: UrlFilter = TTNetServiceImpl.getInstance().getNetworkConfig()!!
        // URLs on the ignore list come back unchanged, with no common parameters added.
        if (filter.shouldIgnoreCommonParams(url)) {
            return url
        }
        // 获取添加公参后的 URL
        val commonUrl = NetworkEnvironment.getCommonParamsDepend().addCommonParams(url, isApi)
        TTNetLog.d(TAG, "addCommonParams = $commonUrl")
        return commonUrl
    }

    /**
     * 添加公共参数到参数集合中
     * 
     * @param params 参数集合
     * @param isApi 是否为 API 请求
     */
    override fun putCommonParams(params: MutableMap<*, *>, isApi: Boolean) {
        // The parameter map is logged before the common parameters are put into it, so the log
        // shows the caller's entries only.
        TTNetLog.d(TAG, "$params,$isApi")
        NetworkEnvironment.getCommonParamsDepend().putCommonParams(params as MutableMap<String, String>, isApi)
    }

    /**
     * 添加请求验证参数
     * 当前不做处理，直接返回原 URL
     * 
     * @param url 请求的URL地址
     * @param isAddCommonParam 是否添加公共参数
     * @param extra 额外参数
     * @return 返回原 URL
     */
    override fun addRequestVertifyParams(
        url: String,
        isAddCommonParam: Boolean,
        vararg extra: Any?
    ): String {
        // The URL is always returned as given and every extra argument is ignored.
        return url
    }
}
