/*
 * Builds the shared request headers from the app info in NetworkEnvironment and signs them, then
 * rebuilds each outgoing request with those headers. It adds a fixed set of app and device
 * headers, then any extra headers, then a signature over six of the values sent. intercept puts
 * this list ahead of the request's own headers, builds a new request with the original method, and
 * passes it down the chain.
 */
package com.lm.components.network.ttnet.core

import android.os.Build
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.b.a_2
import com.lm.components.network.ttnet.depend.NetworkEnvironment
import com.lm.components.utils.StringUtils3
import com.lm.components.network.ttnet.sign.SignUtils

/**
 * HTTP 请求头拦截器
 * 在每个请求中自动添加通用的业务头部信息，如应用信息、设备信息、签名等
 *
 * 该拦截器使用 NetworkEnvironment 中的配置信息构建请求头，
 * 包括应用版本、平台、设备标识、业务签名等关键信息。
 */
class HeaderInterceptor : a_2 {
    /**
     * 构建通用请求头列表
     * 构建包含应用信息、设备信息和API认证信息的请求头列表
     */
    fun buildCommonHeaders(): List<b_2> {
        val headers = ArrayList<b_2>()

        // 从网络环境获取应用相关信息，为构建请求头做准备
        val appInfo = NetworkEnvironment.getAppInfo()
        val ssid = appInfo.getSsid()
        val platform = appInfo.getPlatform()
        val clientVersion = appInfo.getClientVersion()
        val did = appInfo.getDeviceId()
        val iid = appInfo.getInstallId()
        // The time is in whole seconds, cut to Int, so 1,700,000,123,456 ms becomes "1700000123".
        // The same string goes into HDR-Device-Time and into the signature, so the two always
        // agree.
        val devicetime = (System.currentTimeMillis() / 1000).toInt().toString()
        headers.add(b_2("Cache-Control", "no-cache"))
        headers.add(b_2("lan", appInfo.getLanguage()))
        headers.add(b_2("pf", platform))
        headers.add(b_2("vr", clientVersion))
        headers.add(b_2("sysvr", appInfo.getSystemVersion()))
        headers.add(b_2("ch", appInfo.getChannel()))
        headers.add(b_2("uid", appInfo.getUserId()))
        headers.add(b_2("COMPRESSED", "1"))
        headers.add(b_2("did", appInfo.getDid()))
        headers.add(b_2("loc", appInfo.getLocation()))
        headers.add(b_2("model", StringUtils3.doBase64Encode(Build.MODEL)))
        headers.add(b_2("manu", StringUtils3.doBase64Encode(Build.MANUFACTURER)))
        headers.add(b_2("GPURender", appInfo.getGpuRender()))
        headers.add(b_2("ssid", ssid))
        headers.add(b_2("appvr", appInfo.getAppVersion()))
        headers.add(b_2("HDR-TDID", did))
        headers.add(b_2("HDR-TIID", iid))
        headers.add(b_2("HDR-Device-Time", devicetime))
        headers.add(b_2("version_code", appInfo.getClientVersion()))
        // 添加自定义请求头
        for ((key, value) in NetworkEnvironment.getAppInfo().getExtraHeaders()) {
            // Entries with an empty key are dropped, but empty values are still sent.
            if (key.isNotEmpty()) {
                headers.add(b_2(key, value))
            }
        }
        // 生成并添加签名头，用于API请求的身份验证
        val signature: String = SignUtils.sign(
            platform, clientVersion, devicetime, did,
            iid, ssid
        )
        // The signature is built from the platform, client version, device time, device id,
        // install id and ssid values read once above. These are the same values sent in the pf,
        // vr, HDR-Device-Time, HDR-TDID, HDR-TIID and ssid headers, so any change to one of those
        // headers must keep the inputs in line.
        headers.add(b_2("HDR-Sign", signature))
        headers.add(b_2("HDR-Sign-Ver", SignUtils.getSignVersion()))
        return headers
    }

    /**
     * 拦截器核心方法，在请求发送前添加通用请求头
     * @param chain 拦截器链，用于获取和修改请求
     * @return 响应对象（*类型以支持不同泛型）
     */
    override fun intercept(chain: a_2.a_3): aa<*> {
        // 获取原始请求对象，包含URL、Method、已有Header等信息
        val originalR = chain.QB()

        // 构建通用请求头，包括应用信息、设备信息和签名信息
        val commonHeaders = ArrayList<b_2?>(buildCommonHeaders())
        // 获取原始请求中已设置的header
        val originalHeaders = originalR.QS()
        // 合并通用请求头和原始请求中已设置的header
        commonHeaders.addAll(originalHeaders)
        // 创建新的请求对象，使用合并后的header，同时保持原有的URL和Method
        val newR = originalR.Rw()
            .`as`(commonHeaders)
            .b(originalR.getMethod(), originalR.QT())
            .RA()
        // No header is removed when the lists are merged, so a name set by both the caller and
        // this list is sent twice, with the common value first.
        return chain.n(newR)
    }
}
