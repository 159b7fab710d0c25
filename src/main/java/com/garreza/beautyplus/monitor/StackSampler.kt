/*
 * Captures a thread's stack as text and as StackTraceElement arrays in each doSample call, keyed
 * by elapsedRealtime milliseconds. Query methods return the samples taken strictly between two
 * times. Both maps live in the companion, so every StackSampler instance shares one pool of
 * samples and one cap.
 */
package com.garreza.beautyplus.monitor

import android.os.SystemClock
import com.lemon.faceu.sdk.utils.FuLog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class StackSampler(
    private val taskName: String,
    private val thread: Thread,
    interval: Long
) : Sampler(interval) {

    companion object StackSamplerCompanion {
        const val SEPARATOR: String = "\r\n"
        private const val DEFAULT_MAX_COUNT = 100

        val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

        private val stackEntries = ConcurrentHashMap<Long, String>()
        private val stackTraceMap = ConcurrentHashMap<Long, Array<StackTraceElement>>()
    }

    override fun getLooperName(): String =
        taskName

    fun getStackEntriesBetween(beginTime: Long, endTime: Long): ArrayList<String> {
        val result = ArrayList<String>()
        FuLog.i("Sampler", "stackEntries count:${stackEntries.size}")
        for (entryTime in stackEntries.keys) {
            // Keeps only keys strictly inside the range. For example, with begin 1000 and end
            // 1005, keys 1001 to 1004 are kept and 1000 and 1005 are skipped.
            if (beginTime + 1 > entryTime || endTime - 1 < entryTime) {
                continue
            }
            // Each result is the formatted key, two separators, then the stored stack text.
            result.add(dateFormat.format(entryTime) + SEPARATOR + SEPARATOR + stackEntries[entryTime])
        }
        return result
    }

    fun getStackTracesBetween(beginTime: Long, endTime: Long): Array<StackTraceElement> {
        val result = ArrayList<StackTraceElement>()
        for (entryTime in stackTraceMap.keys()) {
            if (beginTime + 1 > entryTime || endTime - 1 < entryTime) {
                continue
            }
            val stackTraces = stackTraceMap[entryTime]
            // The key was read from keySet, and each doSample removes entries only through the
            // capping step, so the value is expected to be present.
            for (element in stackTraces!!) {
                result.add(element)
            }
        }
        return result.toTypedArray()
    }

    override fun doSample() {
        val stringBuilder = StringBuilder()
        val stackTraceElements = thread.stackTrace
        for (stackElement in stackTraceElements) {
            stringBuilder.append(stackElement.toString()).append(SEPARATOR)
        }
        // At the cap of 100 entries, this drops whichever key the hash map's iterator yields
        // first, not necessarily the oldest. It removes the key from both maps so they keep the
        // same keys.
        if (stackEntries.size == maxCount && maxCount > 0) {
            val droppedKey = stackEntries.keys.iterator().next()
            stackEntries.remove(droppedKey)
            stackTraceMap.remove(droppedKey)
        }
        // A sample taken in the same millisecond as an earlier one replaces it under the same key.
        val curTime = SystemClock.elapsedRealtime()
        stackEntries[curTime] = stringBuilder.toString()
        stackTraceMap[curTime] = stackTraceElements
    }

    private val maxCount = DEFAULT_MAX_COUNT

}
