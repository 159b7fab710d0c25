/*
 * Samples the playback frame rate while a template plays and sends batches of samples as an
 * analytics event. play, pause and stop only toggle a flag. onProgressUpdate, called on playback
 * ticks, adds up the time between playing ticks and takes roughly one sample per recorded second.
 * Once the recorded time reaches reportInterval, or when flush is called, the batch is averaged
 * and sent along with ids, expected fps and memory use, and the counters restart.
 */
package com.ixdenor.libcutsame.utils

import android.os.Build
import android.os.Debug
import android.os.SystemClock
import com.alvalix.ve.editing.VeSdkHelper
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.CutSameManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayFpsCollector(
    private val templateId: String,
    private val traceId: String,
    private val reportInterval: Long = 5000,
    private val expectFps: Int = 30
) {

    companion object {
        private const val TAG = "PlayFpsCollector"
    }

    /**
     * The sample count doubles as the number of recorded seconds already sampled.
     */
    private var fpsSamples = arrayListOf<Float>()
    private var recordedTimeMs = 0L
    /**
     * Zero means there is no previous playing tick, so time spent paused is never added to
     * recordedTimeMs.
     */
    private var lastElapsedTime = 0L

    private val playing = AtomicBoolean(false)

    fun play() {
        playing.set(true)
    }

    fun pause() {
        playing.set(false)
    }

    fun stop() {
        playing.set(false)
    }

    @Synchronized
    fun onProgressUpdate() {
        if (playing.get()) {
            val elapsed = SystemClock.elapsedRealtime()
            if (lastElapsedTime != 0L) {
                recordedTimeMs += (elapsed - lastElapsedTime)
            }
            lastElapsedTime = elapsed
        } else {
            lastElapsedTime = 0
        }
        // Samples on the first playing tick with no recorded time, then whenever whole recorded
        // seconds exceed the sample count. After the sample at 0 ms, the next comes at 2000 ms (2
        // > 1), then at 3000 ms (3 > 2).
        if (((playing.get() && (recordedTimeMs == 0L) ||
                    recordedTimeMs / 1000 > fpsSamples.size))
        ) {
            val curFps = VeSdkHelper.playFps
            // Only positive readings taken while playing are stored.
            if (playing.get() && curFps > 0) {
                CutSameLogger.d(TAG, "onPlayProgressUpdate, recordedTime: $recordedTimeMs, last: $lastElapsedTime")
                fpsSamples.add(curFps)
                if (recordedTimeMs >= reportInterval) {
                    reportAndReset()
                }
            }
        }
    }

    @Synchronized
    fun flush() {
        reportAndReset()
    }

    private fun reportAndReset() {
        // The counters reset before sending. The array copy keeps the launched coroutine apart
        // from later additions to fpsSamples.
        recordedTimeMs = 0L
        val fpsArray = fpsSamples.toFloatArray()
        fpsSamples.clear()
        reportFps(fpsArray)
    }

    private fun reportFps(localFpsArray: FloatArray) {
        // Empty batches, such as a flush right after a report, send nothing.
        if (localFpsArray.isEmpty()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val actualAvgFps = localFpsArray.average().toFloat()
            val map = mutableMapOf<String, String>()
            map["template_id"] = templateId
            map["trace_id"] = traceId
            map["actual_avg_fps"] = String.format("", actualAvgFps)
            map["expect_fps"] = expectFps.toString()
            map["actual_fps_list"] = localFpsArray.joinToString("")
            // 记录内存使用
            map[""] = formatMemoryUsage()
            CutSameManager.context.onEvent("template_play_fps", map)
        }
    }

    private fun formatMemoryUsage(): String {
        // From API 23, memory is the sum of the java-heap, native-heap and graphics stats, which
        // are in kB, converted to MB with two decimals. For example, 51200 kB gives 5120000 shr 10
        // = 5000, which becomes 50.0. Older versions use used runtime heap bytes shifted by 20
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Debug.MemoryInfo().let {
                Debug.getMemoryInfo(it)
                val pss: Int =
                    (it.getMemoryStat("summary.java-heap")?.toInt() ?: 0) +
                            (it.getMemoryStat("summary.native-heap")?.toInt()
                                ?: 0) +
                            (it.getMemoryStat("summary.graphics")?.toInt() ?: 0)
                return String.format("", (pss * 100 shr 10) / 100f)
            }
        }
        val mem = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }
        return String.format("", (mem * 100 shr 20) / 100f)
    }
}
