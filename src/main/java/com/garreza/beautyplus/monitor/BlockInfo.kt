/*
 * Collects device, network, memory and timing data for one main-thread block and renders it as key
 * = value lines. Callers use it as a chain: createDefault fills the device fields, recordTimes
 * adds the durations and wall-clock bounds, build writes the text into three builders, and
 * toString joins them. BlockCore uses the result as its report message.
 */
package com.garreza.beautyplus.monitor

import com.lemon.faceu.common.device.DeviceInfo
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.NetworkMonitor
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 作用：卡段信息设备、网络，时间等，用户级别，基本部触达的检测
 *
 */
class BlockInfo {
    companion object {
        private const val TAG = "BlockInfo"
        private val TIME_FORMATTER = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val timeFormatter: SimpleDateFormat
            get() = TIME_FORMATTER

        const val SEPARATOR = "\r\n"
        const val KEY_STACK = "stack"
        const val KEY_CPU_CORE = "cpu-core"
        const val KEY_TIME = "time"
        const val KEY_THREAD_TIME = "thread-time"
        const val KEY_TIME_START = "time-start"
        const val KEY_TIME_END = "time-end"
        const val KEY_PROCESS = "process"
        const val KEY_NETWORK = "network"
        const val KEY_TOTAL_MEMORY = "totalMemory"
        const val KEY_FREE_MEMORY = "freeMemory"
        const val KEY_VALUE_SEPARATOR = " = "

        /**
         * The core count is read once, when the companion is first used, and is reused for every
         * instance.
         */
        private var cpuCores = -1

        init {
            cpuCores = DeviceInfo.getNumberOfCPUCores()
        }

        fun createDefault(): BlockInfo {
            val info = BlockInfo()
            info.cpuCore = cpuCores
            info.processName = "com.garreza.camera.plus.makeup.photo.sweetcamera"
            info.network = networkName
            val memory = DeviceInfo.getMemoryInfo(FuCore.getCore().context)
            // freeMemory is the first entry minus the second and totalMemory is the first, both as
            // text; for example, [4096, 1024] gives freeMemory 3072 and totalMemory 4096.
            info.freeMemory = (memory[0] - memory[1]).toString()
            info.totalMemory = memory[0].toString()
            return info
        }

        private val networkName: String
            get() {
                val net = NetworkMonitor.getNetworkType()
                // Network types other than 2G, 3G, 4G and Wi-Fi, including an unknown type, map to
                // none.
                return when (net) {
                    NetworkMonitor.NetworkType.NETWORK_2G -> return "2g"
                    NetworkMonitor.NetworkType.NETWORK_3G -> return "3g"
                    NetworkMonitor.NetworkType.NETWORK_4G -> return "4g"
                    NetworkMonitor.NetworkType.NETWORK_WIFI -> return "wifi"
                    else -> return "none";
                }

            }
    }


    var processName: String? = null
    /**
     * build reads these lateinit fields along with timeStart and timeEnd, so createDefault and
     * recordTimes must run first or build throws UninitializedPropertyAccessException.
     */
    lateinit var network: String
    var cpuCore: Int = -1
    lateinit var totalMemory: String
    lateinit var freeMemory: String
    private var time: Long = 0
    private var threadTime: Long = 0
    private lateinit var timeStart: String
    private lateinit var timeEnd: String
    /**
     * BlockCore does not call setThreadStackEntries, so on that path this list stays empty and
     * build adds no stack section.
     */
    private var threadStackEntries = arrayListOf<String>()
    /**
     * build appends to these builders without clearing them, so calling it twice repeats every
     * line.
     */
    private val headerBuilder = StringBuilder()
    private val timeBuilder = StringBuilder()
    private val stackBuilder = StringBuilder()

    fun setThreadStackEntries(threadStackEntries: ArrayList<String>): BlockInfo {
        this.threadStackEntries = threadStackEntries
        return this
    }

    /**
     * 记录主线程卡尉时长
     *
     * @param realTimeStart   开始时刻系统运行时间
     * @param realTimeEnd     结束时刻系统运行时间
     * @param threadTimeStart 开始时刻线程执行时间
     * @param threadTimeEnd   结束时刻线程执行时间
     * @return
     */
    fun recordTimes(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long): BlockInfo {
        this.time = realTimeEnd - realTimeStart
        this.threadTime = threadTimeEnd - threadTimeStart
        // bootTime is the wall-clock time at boot, so adding an elapsed-since-boot value gives
        // that moment's wall-clock time; for example, currentTimeMillis 10,000,000 and
        // elapsedRealtime 4,000,000 give a bootTime of 6,000,000, and a realTimeStart of 3,500,000
        // is formatted as 9,500,000 ms.
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        this.timeStart = TIME_FORMATTER.format(bootTime + realTimeStart)
        this.timeEnd = TIME_FORMATTER.format(bootTime + realTimeEnd)
        FuLog.i(TAG, "realTimeStart:$realTimeStart" + ",realTimeEnd:" + realTimeEnd + ",timeStart:" + this.timeStart + ",timeEnd:" + this.timeEnd)
        return this
    }

    fun build(): BlockInfo {
        // Each entry is written as the key, " = ", the value and CRLF, for example network = wifi
        // followed by a line break.
        headerBuilder.append(KEY_NETWORK).append(KEY_VALUE_SEPARATOR).append(network).append(SEPARATOR)
        headerBuilder.append(KEY_CPU_CORE).append(KEY_VALUE_SEPARATOR).append(cpuCore).append(SEPARATOR)
        headerBuilder.append(KEY_PROCESS).append(KEY_VALUE_SEPARATOR).append(processName).append(SEPARATOR)
        headerBuilder.append(KEY_FREE_MEMORY).append(KEY_VALUE_SEPARATOR).append(freeMemory).append(SEPARATOR)
        headerBuilder.append(KEY_TOTAL_MEMORY).append(KEY_VALUE_SEPARATOR).append(totalMemory).append(SEPARATOR)

        timeBuilder.append(KEY_TIME).append(KEY_VALUE_SEPARATOR).append(time).append(SEPARATOR)
        timeBuilder.append(KEY_THREAD_TIME).append(KEY_VALUE_SEPARATOR).append(threadTime).append(SEPARATOR)
        timeBuilder.append(KEY_TIME_START).append(KEY_VALUE_SEPARATOR).append(timeStart).append(SEPARATOR)
        timeBuilder.append(KEY_TIME_END).append(KEY_VALUE_SEPARATOR).append(timeEnd).append(SEPARATOR)

        if (threadStackEntries.isNotEmpty()) {
            val builder = StringBuilder()
            for (entry in threadStackEntries) {
                builder.append(entry)
                builder.append(SEPARATOR)
            }
            // The entries are joined with CRLF after a single stack = key, so every entry after
            // the first starts its own line without a key.
            stackBuilder.append(KEY_STACK).append(KEY_VALUE_SEPARATOR).append(builder.toString()).append(SEPARATOR)
        }
        return this
    }

    override fun toString(): String {
        return headerBuilder.toString() + timeBuilder + stackBuilder;
    }
}
