package com.lm.components.network.ttnet

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lemon.faceu.common.network.manager.NetworkManager
import com.lm.components.network.ttnet.depend.applog.NetAppLogDepend
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService
import com.lm.components.network.ttnet.depend.thread.NetThreadPoolService
import com.lm.components.network.ttnet.depend.thread.ThreadPoolType
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NetworkFacadeTest {
    /**
     * Port 0 makes the OS pick a free port at bind time, and the tests read the chosen one back
     * from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Written on the server's handler thread and read after get() returns; JUnit builds a new
     * instance for each test, so each test starts with an empty map.
     */
    private val seen = HashMap<String, String>()

    @After
    fun tearDown() {
        // Cleared so a later test in the same JVM does not inherit an address pointing at this
        // test's stopped server.
        System.clearProperty("fu.server.address")
        server.stop(0)
    }

    /**
     * A Kotlin object is a single instance, so `apis` keeps growing across tests in the same JVM;
     * the assertion therefore searches with any{} instead of comparing a whole list.
     */
    private object Monitor : NetMonitoringService {
        val apis = ArrayList<String>()
        override fun monitorLogSend(type: String, logJson: JSONObject?) {}
        override fun getLogTypeSwitch(type: String?) = false
        override fun monitorApi(time: Long, duration: Long, url: String, ip: String?, traceCode: String?, status: Int, extraStatus: Int, extra: JSONObject?) {
            apis.add("$status $url")
        }
        override fun monitorApiError(time: Long, duration: Long, url: String, ip: String?, traceCode: String?, status: Int, extraStatus: Int, extra: JSONObject?) {}
    }

    private object Pool : NetThreadPoolService {
        /**
         * Every task gets a fresh thread whatever its name or type, so removeTask has nothing to
         * cancel.
         */
        override fun submitTask(task: Runnable, taskName: String, taskType: ThreadPoolType) = Thread(task).start()
        /**
         * The delay is ignored, so delayed tasks start at once.
         */
        override fun submitDelayedTask(task: Runnable, taskName: String, delayTime: Long) = Thread(task).start()
        override fun submitTypedDelayedTask(task: Runnable, taskName: String, taskType: ThreadPoolType, delayTime: Long) = Thread(task).start()
        override fun removeTask(task: Runnable) {}
        override fun getHandler() = Handler(Looper.getMainLooper())
    }

    private object AppLogParams : NetAppLogDepend {
        /**
         * Appends a fixed query to every URL, and the server expects the raw query to be exactly
         * "aid=1128". The URL passed to postJson therefore carries no query of its own.
         */
        override fun addCommonParams(url: String, isApi: Boolean) = "$url?aid=1128"
        /**
         * Returns the same map unchanged and throws if it is null.
         */
        override fun addSsids(map: MutableMap<String, String>?) = map!!
        override fun getUserId() = "42"
        override fun onEvent(context: Context?, eventName: String?, apiName: String?) {}
        override fun onEventDetail(context: Context?, eventName: String?, apiName: String?, params: String?, duration: Long, duration1: Long, jsonObject: JSONObject?) {}
        override fun onDomainStat(context: Context?, domain: JSONObject?) {}
        override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {}
        override fun tryWaitDeviceInit() {}
        override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) {}
    }

    @Test
    fun postGoesOutSignedWithCommonParams() {
        // Stores a missing query or header as "", so an absent value shows up as a plain assertion
        // mismatch.
        server.createContext("/api/v1/effects") { ex ->
            seen["query"] = ex.requestURI.rawQuery ?: ""
            seen["sign"] = ex.requestHeaders.getFirst("HDR-Sign") ?: ""
            seen["did"] = ex.requestHeaders.getFirst("HDR-TDID") ?: ""
            seen["body"] = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = "{\"ret\":0}".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        // Points the network layer at the loopback server, using the port the OS assigned when the
        // server was created.
        System.setProperty("fu.server.address", "127.0.0.1:" + server.address.port)

        val service = TTNetServiceImpl.getInstance()
        // Initialised with the three fakes above before any common header is added or any request
        // is sent.
        service.initTtnet(RuntimeEnvironment.getApplication(), Monitor, Pool, AppLogParams, arrayOf("dm.alpha.example"))
        // Supplies the device and app values sent as headers; of these, only "did-1" is checked,
        // as HDR-TDID.
        service.addCommonHeader(AppInfoProvider("https://api.example", "42", "258", "", "did-1", "iid-1", "35",
            "googleplay", "psuedo", "US", "3.0.4", "en", false, "gpu", AppIdentity(1128, "beauty", "258", "3.0.4", "30405", "258")))

        // get() blocks until postJson returns, and the handler writes its reply only after filling
        // `seen`, so the map is complete before the asserts run.
        val response = Executors.newSingleThreadExecutor().submit<Any?> {
            service.postJson("https://api.example/api/v1/effects", JSONObject().put("panel", "filter"), null)
        }.get()

        // The result is cast to the retrofit response type so that isSuccessful can be read.
        assertTrue((response as com.bytedance.retrofit2.aa<*>).isSuccessful)
        assertEquals("aid=1128", seen["query"])
        assertEquals("did-1", seen["did"])
        // Only the signature's length, 32 characters, is checked, not its value.
        assertEquals(32, seen["sign"]!!.length)
        assertEquals("{\"panel\":\"filter\"}", seen["body"])
        assertTrue(Monitor.apis.any { it.startsWith("200 https://api.example/api/v1/effects") })
    }

    @Test
    fun formIsPostedAsAForm() {
        server.createContext("/feedback/form") { ex ->
            seen["method"] = ex.requestMethod
            seen["body"] = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The length 2 matches the "ok" body written on the next line.
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("ok".toByteArray()) }
        }
        server.start()
        System.setProperty("fu.server.address", "127.0.0.1:" + server.address.port)

        val answer = Executors.newSingleThreadExecutor().submit<String> {
            // linkedMapOf keeps insertion order, so the form body is expected as text first and
            // then id, and the space in "a b" is expected encoded as "%20".
            NetworkManager.getInstance().postFormText("https://api.example/feedback/form", linkedMapOf("text" to "a b", "id" to "7"))
        }.get()

        assertEquals("ok", answer)
        assertEquals("POST", seen["method"])
        assertEquals("text=a%20b&id=7", seen["body"])
    }
}
