/*
 * Supplies placeholder implementations of the push configuration, thread pool, monitoring and
 * event-tracking interfaces, each as a nested class with no shared state. Every member of
 * DummyPushConfig and DummyThreadPool throws, so any path that reaches them fails at once instead
 * of running on invented values. DummyMonitoring and DummyEventTracker are mixed. Their record,
 * recordDetail, monitorLogSend and onEventV3 calls return quietly and discard the data, while
 * their other members throw. A caller can report through them without effect but cannot read
 * values back.
 */
package com.lm.components.push.c

import android.content.Context
import android.os.Handler
import com.lm.components.push.a.NotificationSettings
import com.lm.components.push.a.PushConfig
import com.lm.components.push.c.a.EventTracker
import com.lm.components.push.c.a.UpdateWrapListener
import com.lm.components.push.c.c.MonitoringService
import com.lm.components.push.c.d.ThreadPoolCallback
import com.lm.components.push.c.d.ThreadPoolService
import org.json.JSONObject

object PushStubs {

    /**
     * Every getter and the setter throw a plain Exception with the same message, so only the stack
     * trace shows which member was reached.
     */
    class DummyPushConfig : PushConfig {
        override fun getContext(): Context {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getAppName(): String {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getAid(): Int {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getTweakedChannel(): String {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getVersion(): String {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getVersionCode(): Int {
            throw Exception("DumyIPushConfig invoke")
        }

        /**
         * Declared as non-null String, while PushConfig allows String?; the getter throws before
         * it returns any value.
         */
        override val language: String
            get() = throw Exception("DumyIPushConfig invoke")

        override val region: String
            get() = throw Exception("DumyIPushConfig invoke")

        override fun getActivityClass(): Class<*> {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun isPushEnabled(): Boolean {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getPushScene(): String {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun getNotificationSettings(): NotificationSettings {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun setPushEnabled(enabled: Boolean) {
            throw Exception("DumyIPushConfig invoke")
        }

    }

    /**
     * All five members throw, including getHandler and remove, so scheduling and cancelling both
     * fail on this instance.
     */
    class DummyThreadPool : ThreadPoolService {
        override fun execute(runnable: Runnable?, type: String?, callback: ThreadPoolCallback?) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun execute(runnable: Runnable?, type: String?, delay: Long) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun execute(runnable: Runnable?, type: String?, callback: ThreadPoolCallback?, delay: Long) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun getHandler(): Handler {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun remove(runnable: Runnable?) {
            throw Exception("DumyThreadPoolService invoke")
        }
    }

    class DummyMonitoring : MonitoringService {
        /**
         * record and recordDetail accept and drop all their arguments without throwing, so timing
         * data sent here is lost.
         */
        override fun record(duration: Long, timestamp: Long, url: String?, ip: String?, traceId: String?, status: Int, code: Int, extra: JSONObject?) {
        }

        override fun recordDetail(duration: Long, timestamp: Long, url: String?, ip: String?, traceId: String?, status: Int, code: Int, extra: JSONObject?) {
        }

        /**
         * Unlike the other monitoring members, this one throws, so a caller that checks a log type
         * switch before calling monitorLogSend fails at the check.
         */
        override fun getLogTypeSwitch(type: String?): Boolean {
            throw Exception("DumyMonitoringService invoke")
        }

        override fun monitorLogSend(type: String?, logJson: JSONObject?) {
        }
    }

    class DummyEventTracker : EventTracker {
        /**
         * Events sent through onEventV3 are dropped without error.
         */
        override fun onEventV3(eventName: String, jsonObject: JSONObject) {
        }

        override fun getServerDeviceId(): String {
            TODO("not implemented")
        }

        override fun setUpdateWrapListener(updateWrapListener: UpdateWrapListener) {
            TODO("not implemented")
        }

        override fun onEvent(context: Context, category: String, eventName: String, labelName: String,
                             duration: Long, eventValue: Long, ext_json: JSONObject) {
            TODO("not implemented")
        }

        /**
         * Returns whatever getEventParams yields, so it behaves exactly as that method does.
         */
        override fun getEventParamsMap(): MutableMap<String, String> {
            return getEventParams()
        }

        override fun getUserId(): String {
            TODO("not implemented")
        }

        fun getEventParams(): HashMap<String, String> {
            TODO("not implemented")
        }

        override fun getInstallId(): String {
            TODO("not implemented")
        }
    }

}
