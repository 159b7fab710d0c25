/*
 * Sets up the app's networking service: onInit pre-initializes TTNetServiceImpl, then syncInit
 * does the one-time wiring and refreshes the common header. The one-time part registers an AppLog
 * listener, hands NetworkManager a NetworkClient, and passes initTtnet three adapters that forward
 * logging, monitoring and thread-pool calls to AppLog, MobClickCombiner, MonitorManager and
 * AsyncExecutor. buildNetConfig gathers ids, versions, locale and GPU data into a fresh
 * AppInfoProvider on every call, for both the common header and the NetworkClient. All setup state
 * lives in the companion, so every instance shares it and isInited guards it.
 */
package com.garreza.beautyplus.moduleinit

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import com.bytedance.common.utility.k
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lemon.faceu.common.diff.LanguageInfo
import com.lemon.faceu.common.network.manager.NetworkManager
import com.lm.components.monitor.manager.MonitorManager
import com.lm.components.network.ttnet.AppInfoProvider
import com.lm.components.network.ttnet.AppIdentity
import com.lm.components.network.ttnet.NetworkClient
import com.lm.components.network.ttnet.depend.applog.NetAppLogDepend
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService
import com.lm.components.network.ttnet.depend.thread.NetThreadPoolService
import com.lm.components.network.ttnet.depend.thread.ThreadPoolType
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.lm.components.utils.StringUtils3
import com.lm.components.report.AppLogInfo
import com.lm.components.report.AppLogManager
import com.lm.components.report.AppLogInfoListener
import com.lm.components.thread.AsyncExecutor
import com.lm.components.thread.pool.ExecutorType
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class NetModuleInit : ModuleInit() {
    companion object NetInitializer {
        @Volatile
        private var isInited: Boolean = false
        private const val TAG = "NetModuleInit"

        @JvmStatic
        @Synchronized
        fun syncInit(context: Context, forceNetInit: Boolean) {
            Log.d("netdev", "isInited: $isInited")
            if (AppConfig.isDebuggable(context)) {
                k.setLogLevel(2)
            }
            val start = System.currentTimeMillis()
            if (!isInited) {
                // Registered once, inside the guard. Each AppLog info event rebuilds the full
                // AppInfoProvider and re-adds it as the common header, so ids that arrive later,
                // such as the server device id, reach the header.
                AppLogManager.addAppLogListener(object : AppLogInfoListener {
                    override fun onAppLogInfo(applogInfo: AppLogInfo) {
                        TTNetServiceImpl.getInstance().addCommonHeader(buildNetConfig(context))
                    }
                })
                registerNetDependencies()
                // Uses the application context when there is one and falls back to the given
                // context when applicationContext is null. The listener above captured the
                // original parameter, not this value.
                val context = context.applicationContext ?: context
                // Wires the three adapter classes below into the service, together with the fixed
                // host list.
                TTNetServiceImpl.getInstance().initTtnet(
                    context,
                    NetMonitorAdapter(),
                    NetTaskExecutor(),
                    AppLogAdapter(),
                    arrayOf("dm.alpha.example", "dm.beta.example", "dm.gamma.example")
                )
                TTNetServiceImpl.getInstance().setAbTestUrl("https://abtest.delta.example", true)
                isInited = true
            }
            Log.e("netdev", "syncInitNet000: ${System.currentTimeMillis() - start}")
            // onInit always passes true, so every onInit refreshes the header even when setup
            // already ran. With false on a later call, syncInit only logs timings.
            if (forceNetInit) {
                TTNetServiceImpl.getInstance().addCommonHeader(buildNetConfig(context))
            }

            Log.e("netdev", "syncInitNet111: ${System.currentTimeMillis() - start}")
        }

        /**
         * NetworkClient given to NetworkManager. Logging is a no-op, app info is built with a null
         * context (so the GPU lookup uses FuCore's context), and work runs on the NETWORK pool.
         */
        private val netDependencies = object : NetworkClient {
            override fun log(message: String?) = Unit
            override fun provideAppInfo(): AppInfoProvider {
                return buildNetConfig(null)
            }

            override fun provideExecutor(): ExecutorService {
                return AsyncExecutor.executorService(ExecutorType.NETWORK)
            }
        }

        private fun registerNetDependencies() {
            NetworkManager.getInstance().init(netDependencies)
        }


        /**
         * Forwards each NetAppLogDepend call directly to AppLog, MobClickCombiner or NetUtil,
         * without extra logic.
         */
        private class AppLogAdapter : NetAppLogDepend {
            override fun addCommonParams(url: String, isApi: Boolean): String = AppLog.addCommonParams(url, isApi)
            /**
             * AppLog.getSSIDs fills the caller's map in place, and that same map is returned, so
             * callers must pass a non-null map.
             */
            override fun addSsids(map: MutableMap<String, String>?): MutableMap<String, String> {
                AppLog.getSSIDs(map)
                return map!!
            }

            override fun getUserId(): String = AppLog.getUserId()
            override fun onEvent(context: Context?, eventName: String?, apiName: String?) =
                MobClickCombiner.onEvent(context, eventName, apiName)

            override fun onEventDetail(
                context: Context?,
                eventName: String?,
                apiName: String?,
                params: String?,
                duration: Long,
                duration1: Long,
                jsonObject: JSONObject?
            ) = MobClickCombiner.onEvent(context, eventName, apiName, params, duration, duration1, jsonObject)

            /**
             * Always reports under the fixed event name get_domain_stat, with an empty label, zero
             * values and the domain JSON as extra data.
             */
            override fun onDomainStat(context: Context?, domain: JSONObject?) =
                MobClickCombiner.onEvent(context, "get_domain_stat", "", 0, 0, domain)

            override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) =
                NetUtil.putCommonParams(params, isApi)

            override fun tryWaitDeviceInit() = AppLog.tryWaitDeviceInit()

            override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) =
                AppLog.onNetConfigUpdate(config, localData)
        }

        /**
         * Forwards monitoring calls to MonitorManager's monitor. Null strings become "" and a null
         * extra becomes a new empty JSONObject, so the monitor always receives non-null values.
         */
        private class NetMonitorAdapter : NetMonitoringService {
            override fun monitorLogSend(type: String, logJson: JSONObject?) =
                MonitorManager.getInstance().monitor.monitorLogSend(type, logJson)

            override fun getLogTypeSwitch(type: String?): Boolean {
                return MonitorManager.getInstance().monitor.getLogTypeSwitch(type ?: "")
            }

            override fun monitorApi(
                time: Long,
                duration: Long,
                url: String?,
                ip: String?,
                traceCode: String?,
                status: Int,
                extraStatus: Int,
                extra: JSONObject?
            ) = MonitorManager.getInstance().monitor.monitorApi(
                time, duration, url ?: "", ip ?: "", traceCode ?: "", status, extraStatus, extra ?: JSONObject()
            )

            override fun monitorApiError(
                time: Long,
                duration: Long,
                url: String?,
                ip: String?,
                traceCode: String?,
                status: Int,
                extraStatus: Int,
                extra: JSONObject?
            ) = MonitorManager.getInstance().monitor.monitorApiError(
                time, duration, url ?: "", ip ?: "", traceCode ?: "", status, extraStatus, extra ?: JSONObject()
            )
        }

        /**
         * Runs network tasks on AsyncExecutor. Typed calls translate the pool type with
         * mapTaskType, while submitDelayedTask passes no type at all.
         */
        private class NetTaskExecutor : NetThreadPoolService {
            override fun submitTask(task: Runnable, taskName: String, taskType: ThreadPoolType) =
                AsyncExecutor.execute(task, taskName, mapTaskType(taskType))

            override fun submitDelayedTask(task: Runnable, taskName: String, delayTime: Long) =
                AsyncExecutor.executeDelayed(task, taskName, delayTime)

            override fun submitTypedDelayedTask(task: Runnable, taskName: String, taskType: ThreadPoolType, delayTime: Long) =
                AsyncExecutor.executeDelayed(task, taskName, mapTaskType(taskType), delayTime)

            override fun removeTask(task: Runnable) = AsyncExecutor.remove(task)
            override fun getHandler(): Handler = AsyncExecutor.getHandler()
            /**
             * Maps each ThreadPoolType to the ExecutorType of the same name. Any value not listed
             * falls to IO, so an added pool type still gets an executor.
             */
            private fun mapTaskType(taskType: ThreadPoolType): ExecutorType {
                return when (taskType) {
                    ThreadPoolType.IO -> ExecutorType.IO
                    ThreadPoolType.NETWORK -> ExecutorType.NETWORK
                    ThreadPoolType.DATABASE -> ExecutorType.DATABASE
                    ThreadPoolType.IMMEDIATE -> ExecutorType.IMMEDIATE
                    ThreadPoolType.HIGH -> ExecutorType.HIGH
                    ThreadPoolType.NORMAL -> ExecutorType.NORMAL
                    ThreadPoolType.LOW -> ExecutorType.LOW
                    ThreadPoolType.COMPUTE -> ExecutorType.COMPUTE
                    ThreadPoolType.BACKGROUND -> ExecutorType.BACKGROUND
                    ThreadPoolType.SCHEDULER -> ExecutorType.SCHEDULER
                    else -> ExecutorType.IO
                }
            }
        }

        /**
         * Reads every value when called, so repeated calls pick up changed ids. The device id
         * prefers TeaAgent's server id and uses FuCore's id when that is null. A null install id
         * becomes "". The GPU renderer string is Base64-encoded, and a null context falls back to
         * FuCore's context.
         */
        private fun buildNetConfig(context: Context?): AppInfoProvider {
            val apiUrl = AppConfig.getApiUrl()
            val userId = FuCore.getCore().uid.toString()
            val versionCode = Constants.versionCode.toString()
            val deviceId = TeaAgent.getServerDeviceId() ?: FuCore.getCore().deviceId
            val installId = FuCore.getCore().installId ?: ""
            // Build.VERSION.SDK is the API level as a string, for example "29".
            val systemVersion = Build.VERSION.SDK
            val channel = Constants.CHANNEL
            val uniquePsuedoID = DeviceCompat.getUniquePsuedoID()
            val location = LanguageInfo.getLocale()
            val gpu = StringUtils3.doBase64Encode(
                DeviceCompat.getGpuInfo(context ?: FuCore.getCore().context).renderer
            )

            Log.e("NetModuleInit", "device_id = $deviceId")

            val appIdentity = AppIdentity(AppConfig.getAid(), AppConfig.getAppName(), 258.toString(), "3.0.4.5", "3.0.4.5", 258.toString())

            return AppInfoProvider(
                apiUrl,
                userId,
                versionCode,
                "",
                deviceId,
                installId,
                systemVersion,
                channel,
                uniquePsuedoID,
                location,
                "3.0.4",
                "",
                false,
                gpu,
                appIdentity
            )
        }
    }

    /**
     * Runs preInit with the configured net environment before syncInit, then logs how long
     * syncInit took.
     */
    override fun onInit(context: Context) {
        TTNetServiceImpl.getInstance().preInit(context, AppConfig.getNetEnv())
        val start = System.currentTimeMillis()
        syncInit(context, true)
        Log.e("netdev", "initModule time: ${System.currentTimeMillis() - start}")
    }
}
