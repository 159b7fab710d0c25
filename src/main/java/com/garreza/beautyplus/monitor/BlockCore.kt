/*
 * Builds a single main-thread block monitor from a stack sampler on the main looper's thread and a
 * LooperMonitor. When the monitor reports a block, its callback collects the samples taken during
 * that block and sends them to CrashReporter as an exception. The sampler settings and the
 * threshold are copied from MonitorConfig once, when the instance is created.
 */
package com.garreza.beautyplus.monitor

import android.os.Looper
import androidx.annotation.Keep
import com.lemon.faceu.common.metrics.CrashReporter

/**
 * 作用：卡顿处理中心，卡顿发生时保存堆栈
 *
 */
class BlockCore private constructor() {

    lateinit var mMonitor: LooperMonitor
    var stackSampler: StackSampler
    init {
        stackSampler = StackSampler(MonitorConfig.config.storageKey, Looper.getMainLooper().thread, MonitorConfig.config.sampleInterval)
        installMonitor()
    }
    /**
     * 创建[LooperMonitor]用于监控主线程Looper
     */
    private fun installMonitor() {
        mMonitor = LooperMonitor(object : BlockCallback {
            override fun onBlock(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long) {
                //获取卡顿期间的堆栈信息
                val stackEntries = stackSampler.getStackTracesBetween(realTimeStart, realTimeEnd)

                // Nothing is reported when no samples fall within the block's time range.
                if (stackEntries.isNotEmpty()) {
                    val info = BlockInfo
                        .createDefault()
                        .recordTimes(realTimeStart, realTimeEnd, threadTimeStart, threadTimeEnd)
                        .build()

                    val msg = "3.0.4.5,${info.toString()}"
                    val exception = BlockMonitorException(msg)
                    // The sampled main-thread frames replace the exception's own trace, so the
                    // report points at the blocked code.
                    exception.stackTrace = stackEntries
                    CrashReporter.report(exception)
                }
            }
        }, MonitorConfig.config.blockThreshold)
    }

    @Keep
    class BlockMonitorException(msg: String) : Exception(msg)

    companion object {
        private const val TAG = "BlockCore"

        val instance: BlockCore
            get() = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = BlockCore()
    }

}
