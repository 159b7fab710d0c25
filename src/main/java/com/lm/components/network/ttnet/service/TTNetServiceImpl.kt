/*
 * Implements NetworkService as a process-wide singleton. Each GET, POST, stream, download and
 * OkHttp call is forwarded to HttpGetClient, HttpPostClient, HttpClientManager or NetworkUtils.
 * initTtnet stores the monitoring, thread-pool and app-log dependencies in NetworkEnvironment,
 * starts TTNetInitializer and resets the BOE bypass host list, so it has to run before the bypass
 * helpers and before postJsonAsync, which needs the pool. Results for getAsync and postJsonAsync
 * are posted through ThreadSwitchingListener onto mLooper. Most blocking calls refuse the main
 * thread through checkNotMainThread, and a few catch that refusal and return null instead. A flag
 * file in the app's files directory records whether BOE mode is on.
 */
package com.lm.components.network.ttnet.service

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.webkit.CookieManager
import androidx.annotation.WorkerThread
import com.bytedance.common.utility.d_2
import com.bytedance.common.utility.n
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.c.g
import com.bytedance.ttnet.c.e_2
import com.lm.components.network.ttnet.AppInfoProvider
import com.lm.components.network.ttnet.depend.NetworkEnvironment
import com.lm.components.network.ttnet.depend.applog.NetAppLogDepend
import com.lm.components.network.ttnet.depend.filter.UrlFilter
import com.lm.components.network.ttnet.depend.filter.UrlFilterImpl
import com.lm.components.network.ttnet.depend.log.TTNetLog
import com.lm.components.network.ttnet.depend.log.ReportCallback
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService
import com.lm.components.network.ttnet.depend.thread.NetThreadPoolService
import com.lm.components.network.ttnet.depend.thread.ThreadPoolType
import com.lm.components.network.ttnet.request.stream.callback.HttpClientManager
import com.lm.components.network.ttnet.request.stream.callback.HttpGetClient
import com.lm.components.network.ttnet.request.stream.callback.HttpPostClient
import com.lm.components.network.ttnet.request.stream.callback.NetworkUtils
import com.lm.components.network.ttnet.request.stream.callback.ResponseCallback
import com.lm.components.network.ttnet.http.client.param.NameValuePair
import com.lm.components.network.ttnet.core.request.method.impl.ResponseHeaderCollector
import com.lm.components.network.ttnet.request.multipart.param.option.RetryPolicy
import com.lm.components.network.ttnet.core.TTNetApiHookListener
import com.lm.components.network.ttnet.core.TTNetInitializer
import com.lm.components.network.ttnet.util.FlagFileHelper
import java.io.File
import java.io.InputStream
import java.util.HashMap
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The singleton keeps a Context in mContext, and initTtnet stores the application context there
 * rather than the caller's context.
 */
@SuppressLint("StaticFieldLeak")
class TTNetServiceImpl private constructor() : NetworkService {

    companion object {

        private const val TAG = "TTNetServiceImpl"
        /**
         * Together with the class lock in getInstance, this makes sure at most one instance is
         * created even when threads race on first use. Every call to getInstance takes the lock.
         */
        @Volatile
        private var sInstance: TTNetServiceImpl? = null

        @JvmStatic
        fun getInstance(): TTNetServiceImpl =
            synchronized(TTNetServiceImpl::class.java) {
                sInstance ?: TTNetServiceImpl().also { sInstance = it }
            }
    }

    /**
     * Stays null until initTtnet creates a UrlFilterImpl or setNetworkConfig supplies a filter.
     * While it is null, updateIgnoreAddCommonParamsList does nothing.
     */
    private var mNetworkConfig: UrlFilter? = null
    /**
     * ThreadSwitchingListener posts async results to this looper. It starts as the main looper,
     * initTtnet replaces it with the thread pool handler's looper, and setLooper can replace it
     * again. Each listener copies the value when it is created, so a change only affects requests
     * started after it.
     */
    private lateinit var mLooper: Looper
    private var mContext: Context? = null

    init {
        mLooper = Looper.getMainLooper()
    }

    private var abTestUrl: String? = null

    /** Before initTtnet: the BOE flag file follows the build's network environment. */
    fun preInit(context: Context, boe: Boolean) {
        writeBoeFlag(context, boe)
    }

    /** The A/B test config url, kept only when enabled. */
    fun setAbTestUrl(url: String, enable: Boolean) {
        abTestUrl = if (enable) url else null
    }

    fun getAbTestUrl(): String? = abTestUrl

    fun getNetworkConfig(): UrlFilter? {
        return mNetworkConfig
    }

    /**
     * initTtnet overwrites whatever is set here with a new UrlFilterImpl, so a custom filter set
     * before initTtnet is lost.
     */
    fun setNetworkConfig(urlFilter: UrlFilter?) {
        mNetworkConfig = urlFilter
    }

    override fun setLooper(looper: Looper) {
        mLooper = looper
    }

    // Parses the WebView cookie string into name/value pairs
    override fun getCommonParams(): Map<String, String> {
        // Reads the cookie jar for the app's API url, or for an empty string when
        // NetworkEnvironment has no app info yet.
        val cookies = CookieManager.getInstance().getCookie(NetworkEnvironment.getAppInfo()?.getApiUrl() ?: "")
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(cookies)) {
            // Example: "sid=abc; token=x=y; flag" splits into "sid=abc", " token=x=y" and " flag".
            // The last one has no '=' and is skipped. The second is split at its first '=' only,
            // giving key "token" (trimmed) and value "x=y". Values keep their spaces. "c=" leaves
            // one part once trailing empties are dropped, so it is skipped. A repeated name keeps
            // its last value.
            val splits = cookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (s in splits) {
                if (!TextUtils.isEmpty(s) && s.contains("=")) {
                    val kv = s.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (kv.size >= 2) {
                        params[kv[0].trim()] = kv[1]
                    }
                }
            }
        }
        return params
    }

    override fun initTtnet(
        application: Context,
        monitoringService: NetMonitoringService,
        threadPoolService: NetThreadPoolService,
        appLogDepend: NetAppLogDepend,
        configServer: Array<String>,
        reportCallback: ReportCallback?
    ) {
        // Resets the bypass list to an empty array on every call, so hosts added before initTtnet,
        // or during an earlier init, are discarded. addBypassBoeHost and removeBypassBoeHost read
        // this array.
        val default = JSONObject()
        default.put("bypass_boe_host_list", JSONArray())
        NetworkEnvironment.setPassBoeJson(default)

        mNetworkConfig = UrlFilterImpl()
        mContext = application.applicationContext
        NetworkEnvironment.setMonitoringService(monitoringService)
        NetworkEnvironment.setThreadPool(threadPoolService)
        NetworkEnvironment.setAppLogDepend(appLogDepend)
        TTNetInitializer.init(application, configServer, TTNetApiHookListener())
        // Has to follow setThreadPool, because the looper comes from the pool's handler. From here
        // on, async callbacks arrive on that handler's thread rather than the main thread, unless
        // setLooper is called later.
        mLooper = NetworkEnvironment.getThreadPool().getHandler().looper
        // A null reportCallback leaves TTNetLog's current report callback in place.
        reportCallback?.let { TTNetLog.setReportCallback(it) }
    }

    override fun setDebug(enable: Boolean) {
        TTNetLog.setDebugMode(enable)
        if (enable) {
            com.ttnet.org.chromium.base.Logger.setLogLevel(0)
        } else {
            com.ttnet.org.chromium.base.Logger.setLogLevel(4)
        }
    }

    override fun addColdStartListener(listener: ColdStartListener?) {
        ColdStartManager.addListener(listener)
    }

    override fun removeColdStartListener(listener: ColdStartListener?) {
        ColdStartManager.removeListener(listener)
    }

    fun writeBoeFlag(context: Context, enable: Boolean) {
        // Creates or deletes <filesDir>/ttnet_boe.flag, and hasBoeFlag only checks whether that
        // file exists. The result of delete is not checked, so deleting a missing file changes
        // nothing.
        val boeFlagPath: String = context.filesDir.absolutePath + File.separator + TTNET_BOE_FLAG
        if (enable) {
            val result = FlagFileHelper.createFile(boeFlagPath)
            TTNetLog.debug(TAG, "create boe flag result = $result")
        } else {
            File(boeFlagPath).delete()
        }
    }

    fun hasBoeFlag(context: Context): Boolean {
        var hasBoe = false
        val flag: String = context.filesDir.absolutePath
        if (!TextUtils.isEmpty(flag)) {
            try {
                // Builds the same path as writeBoeFlag, using '/' instead of File.separator; the
                // two are the same on Android. Any error during the check is printed and the
                // result stays false.
                hasBoe = File("$flag/$TTNET_BOE_FLAG").exists()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return hasBoe
    }

    fun addCommonHeader(header: AppInfoProvider) {
        NetworkEnvironment.addHeader(header)
    }

    fun addBypassBoeHost(passBOEUrDomainName: String) {
        // Appends without checking for duplicates. A host added twice is stored twice, and
        // removeBypassBoeHost takes out one copy per call.
        NetworkEnvironment.getPassBoeJson().optJSONArray("bypass_boe_host_list").put(passBOEUrDomainName)
    }

    @Throws(JSONException::class)
    fun removeBypassBoeHost(passBOEUrDomainName: String) {
        val bypassBoeHostList: JSONArray = NetworkEnvironment.getPassBoeJson().optJSONArray("bypass_boe_host_list")
        var index = -1
        val length = bypassBoeHostList.length()
        // Scans the whole array and keeps the last matching index. The comparison uses equals, so
        // only an element equal to the given String matches.
        for (i in 0 until length) {
            val domain = bypassBoeHostList.get(i)
            if (domain == passBOEUrDomainName) {
                index = i
            }
        }
        if (index > -1) {
            // JSONArray.remove exists only from API 19. Below that, the slot is overwritten with
            // an empty string and the array keeps its length. Example: removing "a" from
            // ["a","b","a"] gives ["a","b"] on API 19 and later, and ["a","b",""] below it.
            if (Build.VERSION.SDK_INT < 19) {
                bypassBoeHostList.put(index, "")
            } else {
                bypassBoeHostList.remove(index)
            }
        }
    }

    /**
     * Wraps the caller's callback so each result is posted to the given looper's thread instead of
     * running on the network thread. A new Handler is created for every callback, and the caller's
     * method runs later, after the posting method has returned.
     */
    private class ThreadSwitchingListener(
        private val listener: NetworkService.RequestCallback,
        private val mLooper: Looper
    ) : NetworkService.RequestCallback {
        override fun onSuccess(data: String?) {
            Handler(mLooper).post(object : Runnable {
                override fun run() {
                    listener.onSuccess(data)
                }
            })
        }

        override fun onFailure(e: Exception?, data: String?) {
            Handler(mLooper).post(object : Runnable {
                override fun run() {
                    listener.onFailure(e, data)
                }
            })
        }
    }

    override fun getAsync(url: String, listener: NetworkService.RequestCallback) {
        // Throws IllegalStateException on the main thread before any request starts.
        checkNotMainThread()
        HttpGetClient.fetchAsync(url, ThreadSwitchingListener(listener, mLooper))
    }

    @WorkerThread
    override fun fetchString(url: String): aa<String>? {
        var response: aa<String>? = null
        try {
            // This call sits inside the try, so on the main thread the IllegalStateException is
            // caught like any other failure: the stack trace is printed and null is returned.
            checkNotMainThread()
            response = HttpGetClient.fetchString(Int.MAX_VALUE, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    override fun getStringResponse(
        url: String,
        headers: Map<String, String>?,
        progressCallback: n.a_2?
    ): aa<String>? {
        // There is no try here, so the main-thread check and any failure from HttpGetClient reach
        // the caller as exceptions.
        checkNotMainThread()
        return HttpGetClient.getAsync(url, headers, progressCallback)
    }

    override fun executeRequest(
        timeout: Int,
        url: String,
        checkHttps: Boolean,
        headers: List<NameValuePair>,
        hgroup: ResponseHeaderCollector,
        ctx: e_2
    ): aa<String> {
        checkNotMainThread()
        return HttpGetClient.executeGet(timeout, url, checkHttps, headers, hgroup, ctx)
    }

    override fun getString(
        url: String?,
        headers: Map<String, String>?,
        progressCallback: n.a_2?
    ): String {
        checkNotMainThread()
        return HttpGetClient.get(url, headers, progressCallback)
    }

    override fun postJsonAsync(url: String, postParams: JSONObject, listener: NetworkService.RequestCallback) {
        TTNetLog.debug(
            TAG,
            "onSuccess  scene.getReqUrl() = %s, thread name  = %s",
            url,
            Thread.currentThread().name
        )
        // No main-thread check is made because the post runs as a NETWORK task on
        // NetworkEnvironment's pool. That pool is only set by initTtnet.
        NetworkEnvironment.getThreadPool().submitTask(object : Runnable {
            override fun run() {
                // An exception here is printed and reported to the listener through onFailure.
                try {
                    TTNetLog.error(TAG, "url = $url")
                    HttpPostClient.postJsonAsync(
                        Int.MAX_VALUE, url,
                        postParams,
                        ThreadSwitchingListener(listener, mLooper)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ThreadSwitchingListener(listener, mLooper).onFailure(e, null)
                }
            }
        }, "post_request_thread", ThreadPoolType.NETWORK)
    }

    @WorkerThread
    override fun postJson(
        url: String,
        postParams: JSONObject,
        headers: Map<String, String>?
    ): aa<String>? {
        var response: aa<String>? = null
        try {
            // This call is inside the try, so a main-thread call or any other failure prints the
            // stack trace and returns null instead of throwing.
            checkNotMainThread()
            TTNetLog.error(TAG, "url = $url")
            response = HttpPostClient.postJson(url, postParams, headers)
            TTNetLog.debug(TAG, "isSuccessful = " + response.isSuccessful)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    override fun postJsonRequest(url: String, postParams: JSONObject): aa<String>? {
        var response: aa<String>? = null
        try {
            // Handled the same way as postJson, but sent without headers through
            // HttpPostClient.postJsonString.
            checkNotMainThread()
            TTNetLog.error(TAG, "url = $url")
            response = HttpPostClient.postJsonString(url, postParams)
            TTNetLog.debug(TAG, "isSuccessful = " + response.isSuccessful)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    @Throws(d_2::class)
    override fun postForm(
        url: String?,
        params: List<Pair<String, String>>?,
        headers: Map<String, String>?,
        progressCallback: n.a_2?
    ): String {
        // This overload and postRaw make no main-thread check and go straight to HttpPostClient.
        return HttpPostClient.postForm(url, params, headers, progressCallback)
    }

    /** NetworkManager.postForm's form: posts the fields as a form, off the main thread. */
    fun postForm(
        timeout: Int,
        url: String,
        checkHttps: Boolean,
        fields: List<NameValuePair>,
        hgroup: ResponseHeaderCollector,
        ctx: e_2
    ): aa<String> {
        checkNotMainThread()
        return HttpPostClient.executeForm(timeout, url, checkHttps, fields, hgroup, ctx)
    }

    @Throws(d_2::class)
    override fun postRaw(
        url: String?,
        data: ByteArray?,
        headers: Map<String, String>?,
        progressCallback: n.a_2?
    ): String {
        return HttpPostClient.postRaw(url, data, headers, progressCallback)
    }

    override fun requestWithClient(client: OkHttpClient, url: String): String? {
        // requestWithClient and createOkHttpClient pass straight to their helpers with no thread
        // check.
        return NetworkUtils.requestWithClient(client, url)
    }

    override fun createOkHttpClient(
        interceptors: List<Interceptor>?,
        dispatchers: List<Dispatcher>?
    ): OkHttpClient {
        return HttpClientManager.buildClient(interceptors, dispatchers)
    }

    @WorkerThread
    override fun openStream(url: String, headers: Map<String, String>?): InputStream? {
        checkNotMainThread()
        return HttpClientManager.openStream(url, headers)
    }

    @WorkerThread
    override fun getResponse(url: String, headers: Map<String, String>?): aa<g>? {
        checkNotMainThread()
        return HttpClientManager.fetchResponse(url, headers)
    }

    override fun fetchBytes(timeout: Int, url: String): ByteArray? {
        checkNotMainThread()
        return HttpClientManager.fetchBytes(timeout, url)
    }

    override fun postBytes(
        url: String,
        fileParamName: String,
        fileDataByteArray: ByteArray,
        fileName: String?,
        postParamsMap: Map<String, String>?
    ): String? {
        checkNotMainThread()
        return NetworkUtils.uploadFile(
            url,
            fileParamName,
            fileDataByteArray,
            fileName,
            postParamsMap
        )
    }

    @WorkerThread
    override fun downloadFile(
        timeout: Int,
        url: String,
        dir: String,
        alt_dir: String,
        name: String,
        publisher: IDownloadPublisher<String>,
        key: String,
        task: TaskInfo,
        retryPolicies: List<RetryPolicy>?,
        outip: Array<String>,
        outsize: IntArray
    ): Boolean {
        checkNotMainThread()
        // Every argument, including the outip and outsize arrays, is passed through as given, and
        // the Boolean comes straight from HttpClientManager.download.
        return HttpClientManager.download(
            timeout,
            url,
            dir,
            alt_dir,
            name,
            publisher,
            key,
            task,
            retryPolicies,
            outip,
            outsize
        )
    }

    /**
     * Unlike getAsync, this path has no thread check and no looper switch. Callbacks run on
     * whatever thread HttpClientManager uses.
     */
    override fun fetchResponse(url: String, callBack: ResponseCallback) {
        HttpClientManager.fetchAsync(url, ResponseForwarder(callBack))
    }

    private fun checkNotMainThread() {
        TTNetLog.debug(TAG, "checkWorksThread")
        // A thread without a Looper gets null from myLooper and passes the check. Only the thread
        // that runs the main looper is refused.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException("不能在主线程做网络耗时请求")
        }
    }

    override fun getErrorCode(context: Context, e: Throwable): Int {
        // Only HttpResponseException carries an HTTP status. Every other throwable maps to 0, and
        // the context is not used.
        return if (e is HttpResponseException) {
            e.statusCode
        }else{
            0
        }
    }

    override fun updateIgnoreAddCommonParamsList(ignoreElement: String, enable: Boolean) {
        // Does nothing while mNetworkConfig is null, which is the case before initTtnet and after
        // setNetworkConfig(null).
        mNetworkConfig?.let { filter ->
            filter.updateIgnoreList(ignoreElement, enable)
        }
    }
}
