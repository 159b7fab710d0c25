/*
 * Runs two tasks on the database executor, waits for both, then asks the thread monitor for a pool
 * report. It finds the entry named "lm-database" and checks its pool type and a total run count of
 * two, and that the last event is the pool summary.
 */
package com.lm.components.thread

import com.bytedance.platform.threadmonitor.ThreadMonitorManager
import com.lm.components.thread.pool.ExecutorType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThreadMonitorTest {
    @Test
    fun executorTasksShowInThePoolReport() {
        val done = CountDownLatch(2)
        // Both tasks use ExecutorType.DATABASE, so both count toward the same pool entry.
        repeat(2) { AsyncExecutor.execute(Runnable { done.countDown() }, "monitored", ExecutorType.DATABASE) }
        // The five-second limit makes a stuck executor fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // countDown runs inside each task before that task returns, so this short pause gives the
        // pool time to finish its bookkeeping after the second task.
        Thread.sleep(100)

        val events = ArrayList<JSONObject>()
        // Set before reportPoolInfo so that every event the report emits is collected.
        ThreadMonitorManager.setMonitorCallback { _, json -> events.add(json) }
        ThreadMonitorManager.reportPoolInfo("app")

        val pool = events.first { it.optString("name") == "lm-database" }
        assertEquals("IO", pool.getString("poolType"))
        // 2 matches the two tasks submitted above.
        assertEquals(2L, pool.getLong("poolTotalRunCount"))
        assertEquals("app_pool_summary", events.last().getString("service"))
    }
}
