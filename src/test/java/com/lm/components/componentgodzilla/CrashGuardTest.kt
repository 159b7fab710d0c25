package com.lm.components.componentgodzilla

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashGuardTest {
    private val before = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }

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
        assertNull(passedOn)

        val other = IllegalArgumentException("elsewhere")
        guard.uncaughtException(Thread.currentThread(), other)
        assertSame(other, passedOn)
    }
}
