package com.lm.components.network.ttnet.service

import android.content.Context
import android.os.Looper
import android.util.Pair
import androidx.annotation.WorkerThread
import com.bytedance.common.utility.d_2
import com.bytedance.common.utility.n
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.c.g
import com.bytedance.ttnet.c.e_2
import com.lm.components.network.ttnet.depend.applog.NetAppLogDepend
import com.lm.components.network.ttnet.depend.thread.NetThreadPoolService
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService
import com.lm.components.network.ttnet.depend.log.LogcatReportCallback
import com.lm.components.network.ttnet.depend.log.ReportCallback
import com.lm.components.network.ttnet.http.client.param.NameValuePair
import com.lm.components.network.ttnet.core.request.method.impl.ResponseHeaderCollector
import com.lm.components.network.ttnet.request.multipart.param.option.RetryPolicy
import com.lm.components.network.ttnet.request.stream.callback.ResponseCallback
import java.io.InputStream
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * 网络服务接口
 * 定义了所有网络相关操作的标准方法
 * 该接口支持同步、异步、字符串、字节等多种请求类型
 */
interface NetworkService {

    /**
     * Result type for getAsync and postJsonAsync. onSuccess may receive a null body, so
     * implementers must not assume text is present. Both arguments of onFailure are nullable, and
     * either one may be missing independently. Handle a failure that carries only a message, or
     * only an exception, without dereferencing the other. Callers pass an implementation of this
     * nested interface, not the separate ResponseCallback, which delivers the raw response object
     * instead of a string.
     */
    interface RequestCallback {
        /**
         * 请求成功回调
         * @param result 服务器返回的响应内容
         */
        fun onSuccess(result: String?)

        /**
         * 请求失败回调
         * @param type 异常
         * @param error 错误信息
         */
        fun onFailure(type: Exception?, error: String?)
    }

    /**
     * 初始化 TTNet
     * @param context 上下文
     * @param monitoringService 接口耗时与错误的监控服务
     * @param threadPoolService 网络层使用的线程池
     * @param appLogDepend AppLog 依赖（公共参数、ID 与事件）
     * @param configServer 配置服务器地址数组
     * @param reportCallback 回调，未传入时使用默认实现
     */
    fun initTtnet(
        context: Context,
        monitoringService: NetMonitoringService,
        threadPoolService: NetThreadPoolService,
        appLogDepend: NetAppLogDepend,
        configServer: Array<String>,
        reportCallback: ReportCallback? = LogcatReportCallback()
    )

    /**
     * 更新不添加公共参数的 URL 列表
     * @param url 请求URL
     * @param remove 标志位，默认为 false
     */
    fun updateIgnoreAddCommonParamsList(url: String, remove: Boolean = false)

    /**
     * 获取公共参数
     * @return 公共参数集合
     */
    fun getCommonParams(): Map<String, String>

    /**
     * 设置 Looper
     * @param looper Looper 实例
     */
    fun setLooper(looper: Looper)

    /**
     * 根据异常获取错误码
     * @param context 上下文
     * @param throwable 异常
     * @return 错误码
     */
    fun getErrorCode(context: Context, throwable: Throwable): Int

    /**
     * 使用OkHttp发送GET请求
     * @param url 请求URL
     * @param headers 额外的请求头（可为null）
     * @param callback 请求回调（可为null）
     * @return 响应内容
     */
    fun getString(url: String?, headers: Map<String, String>?, callback: n.a_2?): String

    /**
     * 发送GET请求
     * @param url 请求URL
     * @param headers 额外的请求头（可为null）
     * @param callback 请求回调（可为null）
     * @return 响应对象，失败时返回null
     */
    fun getStringResponse(url: String, headers: Map<String, String>?, callback: n.a_2?): aa<String>?

    /**
     * 发送表单请求
     * @param host 请求URL
     * @param params 表单参数列表
     * @param headers 额外的请求头（可为null）
     * @param callback 请求回调（可为null）
     * @return 响应内容
     */
    @Throws(d_2::class)
    fun postForm(host: String?, params: List<Pair<String, String>>?, headers: Map<String, String>?, callback: n.a_2?): String

    /**
     * 使用OkHttp发送POST请求（原始字节数据）
     * @param host 请求URL
     * @param body 请求体字节数据
     * @param headers 请求头
     * @param callback 请求回调
     * @return 响应内容
     */
    @Throws(d_2::class)
    fun postRaw(host: String?, body: ByteArray?, headers: Map<String, String>?, callback: n.a_2?): String

    /**
     * 异步发送GET请求
     * @param url 请求URL
     * @param callback 请求回调
     */
    fun getAsync(url: String, callback: RequestCallback)

    /**
     * 异步发送POST请求（JSON格式）
     * @param url 请求URL
     * @param body 请求体JSON对象
     * @param callback 请求回调
     */
    fun postJsonAsync(url: String, body: JSONObject, callback: RequestCallback)

    /**
     * 发送POST请求（JSON格式）
     * @param url 请求URL
     * @param body 请求体JSON对象
     * @param headers 额外的请求头（可为null）
     * @return 响应对象，失败时返回null
     */
    @WorkerThread
    fun postJson(url: String, body: JSONObject, headers: Map<String, String>?): aa<String>?

    /**
     * 发送POST请求（JSON格式）
     * @param url 请求URL
     * @param body 请求体JSON对象
     * @return 响应对象，失败时返回null
     */
    @WorkerThread
    fun postJsonRequest(url: String, body: JSONObject): aa<String>?

    /**
     * 直接发送字节数据
     * @param host 请求URL
     * @param contentType 内容类型
     * @param body 请求体字节数据
     * @param method 请求方法
     * @param headers 请求头列表
     * @return 响应内容字符串, null on a network error
     */
    fun postBytes(
        host: String,
        contentType: String,
        body: ByteArray,
        method: String?,
        headers: Map<String, String>?
    ): String?

    /**
     * 执行带参数列表的请求
     * @param type 请求类型
     * @param url 请求URL
     * @param addCommonParams 是否添加公共参数
     * @param params 参数列表
     * @param responseHeaderCollector 收集响应头
     * @param requestContext 请求上下文
     * @return 响应对象
     */
    fun executeRequest(
        type: Int,
        url: String,
        addCommonParams: Boolean,
        params: List<NameValuePair>,
        responseHeaderCollector: ResponseHeaderCollector,
        requestContext: e_2
    ): aa<String>


    /**
     * 使用自定义OkHttpClient发送请求
     * @param client 自定义OkHttpClient实例
     * @param url 请求URL
     * @return 响应内容字符串
     */
    fun requestWithClient(client: OkHttpClient, url: String): String?

    /**
     * 创建OkHttpClient
     * @param interceptors 拦截器列表
     * @param dispatchers 调度器列表
     * @return OkHttpClient实例
     */
    @Deprecated(message = "")
    fun createOkHttpClient(interceptors: List<Interceptor>?, dispatchers: List<Dispatcher>?): OkHttpClient

    /**
     * 添加冷启动监听器
     * 用于监听冷启动完成事件
     * @param listener 冷启动监听器
     */
    fun addColdStartListener(listener: ColdStartListener?)

    /**
     * 移除冷启动监听器
     * @param listener 冷启动监听器
     */
    fun removeColdStartListener(listener: ColdStartListener?)

    /**
     * 设置是否为调试模式
     * @param debug 是否启用调试模式
     */
    fun setDebug(debug: Boolean)

    /**
     * 获取响应对象
     * @param url 请求URL
     * @param headers 额外的请求头（可为null）
     * @return 响应对象，失败时返回null
     */
    @WorkerThread
    fun getResponse(url: String, headers: Map<String, String>?): aa<g>?

    /**
     * 获取响应对象并通过回调返回
     * @param url 请求URL
     * @param callback 响应回调
     */
    @WorkerThread
    fun fetchResponse(url: String, callback: ResponseCallback)

    /**
     * 打开流式响应
     * @param url 请求URL
     * @param headers 额外的请求头（可为null）
     * @return 输入流，失败时返回null
     */
    @WorkerThread
    fun openStream(url: String, headers: Map<String, String>?): InputStream?

    /**
     * 下载文件
     * @return 是否下载成功
     */
    @WorkerThread
    fun downloadFile(
        maxSize: Int,
        url: String,
        dirPath: String,
        tempDirPath: String,
        fileName: String,
        publisher: IDownloadPublisher<String>,
        taskKey: String,
        taskInfo: TaskInfo,
        retryPolicies: List<RetryPolicy>?,
        redirectUrls: Array<String>,
        statusCodes: IntArray
    ): Boolean

    /**
     * 获取字符串响应
     * @param url 请求URL
     * @return 响应对象，失败时返回null
     */
    fun fetchString(url: String): aa<String>?

    /**
     * 获取字节数组响应
     * @param method 请求方法
     * @param url 请求URL
     * @return 字节数组，失败时返回null
     */
    @WorkerThread
    fun fetchBytes(method: Int, url: String): ByteArray?
}
