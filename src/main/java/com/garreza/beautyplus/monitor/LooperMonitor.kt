/*
 * Treats alternating println calls as the start and end of one unit of work, which is the pattern
 * Looper message logging produces. It starts stack sampling at each start and stops it at each
 * end. When a unit lasts longer than thresholdMs, it posts the wall-clock and thread-CPU times to
 * the BlockCallback on a separate handler.
 */
package com.garreza.beautyplus.monitor

import android.os.Debug
import android.os.SystemClock
import android.util.Printer
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.thread.AsyncExecutor

class LooperMonitor(
    private var blockListener: BlockCallback?,
    internal var thresholdMs: Long
) : Printer {

    private var startTime: Long = 0
    private var startThreadTime: Long = 0

    private var isStarted: Boolean = false

    /**
     * Rejects a null listener up front, which is what the later non-null assertion in reportBlock
     * relies on.
     */
    init {
        blockListener ?: throw IllegalArgumentException("blockListener should not be null.")
    }

    override fun println(x: String) {
        // While a debugger is attached, calls are ignored, so breakpoint pauses are not reported
        // as blocks.
        if (Debug.isDebuggerConnected()) {
            return
        }

        if (!isStarted) {
            startTime = SystemClock.elapsedRealtime()
            startThreadTime = SystemClock.currentThreadTimeMillis()
            isStarted = true
            startSampling()
        } else {
            val endTime = SystemClock.elapsedRealtime()
            isStarted = false
            if (isBlockHappened(endTime)) {
                FuLog.i(TAG, "block happened,startTime:$startTime,endTime:$endTime,during time :${endTime - startTime}")
                reportBlock(endTime)
            }
            stopSampling()
        }
    }

    private fun isBlockHappened(endEnd: Long): Boolean {
        // The comparison is strict. For example, with thresholdMs 3000 and a start at 10000, an
        // end at 13500 gives 3500 and reports, while an end at exactly 13000 does not.
        return (endEnd - startTime) > thresholdMs
    }

    private fun reportBlock(endTime: Long) {

        // The fields are copied into locals because the posted block runs later, when the next
        // message may already have overwritten startTime.
        val _startTime = startTime;
        val _endTime = endTime;
        val _startThreadTime = startThreadTime
        // currentThreadTimeMillis measures the calling thread, so it must be read here on the
        // monitored thread, not inside the posted block.
        val _endThreadTime = SystemClock.currentThreadTimeMillis()


        AsyncExecutor.getHandler("block_handle_log").post {
            blockListener!!.onBlock(_startTime, _endTime, _startThreadTime, _endThreadTime)
        }


    }

    private fun startSampling() {
        BlockCore.instance.stackSampler.start()
    }

    private fun stopSampling() {
        BlockCore.instance.stackSampler.stop()
    }

    companion object LooperMonitorCompanion {
        private const val TAG = "LooperMonitor"
        private const val DEFAULT_THRESHOLD_MS = 3000
    }

}
