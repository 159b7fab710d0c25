/*
 * Checks the crash reporter's rule matching and the pthread-OOM helpers. The first test installs a
 * recording default handler and starts GodzillaCrashReporter with one rule. It then calls the
 * handler the reporter installs directly, once with a matching throwable and once with a
 * non-matching one. The second test keeps a named thread alive while the OOM plugin and
 * PthreadUtil inspect the process's threads.
 */
package com.lm.components.componentgodzilla

import com.bytedance.platform.godzilla.debug.PthreadOomPlugin
import com.bytedance.platform.godzilla.debug.PthreadUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CrashGuardTest {
    /**
     * Captured when the test instance is built and restored after each test, because start
     * replaces the process-wide default handler.
     */
    private val before = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }

    /**
     * The throwable is built inside this method so the top frame of its stack trace is
     * CrashGuardTest.crashingWork, which is what the rule names.
     */
    private fun crashingWork(): Throwable = IllegalStateException("render target lost")

    @Test
    fun ruleMatchedCrashIsConsumedOthersGoOn() {
        var passedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        var matched: CrashDesc? = null
        val rule = CrashDesc()
        rule.className = CrashGuardTest::class.java.name
        rule.methodName = "crashingWork"
        GodzillaCrashReporter.start(RuntimeEnvironment.getApplication(), "3.0.4", 30405, listOf(rule),
            object : CrashDescCallback {
                override fun onCrashDesc(crashDesc: CrashDesc) {
                    matched = crashDesc
                }
            })

        val guard = Thread.getDefaultUncaughtExceptionHandler()!!
        guard.uncaughtException(Thread.currentThread(), crashingWork())
        assertEquals("crashingWork", matched!!.methodName)
        // A matched crash is not passed on to the previous handler.
        assertNull(passedOn)

        val other = IllegalArgumentException("elsewhere")
        guard.uncaughtException(Thread.currentThread(), other)
        assertSame(other, passedOn)
    }

    @Test
    fun threadCreationOomReadsTheNamesOfAllThreads() {
        // Sets the shadowed pid to the JVM's real one so pid-based thread lookups see this
        // process's threads.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        val release = CountDownLatch(1)
        // Blocks on the latch so the named thread stays alive until the finally block releases and
        // joins it.
        val probe = thread(name = "oom-probe") { release.await() }
        try {
            assertFalse(PthreadOomPlugin().onUncaughtException(Thread.currentThread(),
                OutOfMemoryError("pthread_create (1040KB stack) failed: Try again")))
            val names = ArrayList<String>()
            assertTrue(PthreadUtil.collectThreadNames(names))
            assertTrue(names.contains("oom-probe"))
            assertTrue(PthreadUtil.findThreadIdByName("oom-probe") > 0)
        } finally {
            release.countDown()
            probe.join()
        }
    }
}
