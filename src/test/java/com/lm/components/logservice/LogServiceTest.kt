/*
 * Initialises LogManager with a logs folder under the app's files directory and sets level 3. It
 * writes one line below that level and one above it through LogHub, flushes, then reads every file
 * in the folder as one text.
 */
package com.lm.components.logservice

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogServiceTest {
    @Test
    fun linesAtTheLevelReachTheLogFolder() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "logs")
        LogManager.init(LogConfig(app, isMain = true, isDebug = false, isEnable = true, logDir = dir.path))
        LogManager.setLogLevel(3)
        LogHub.log(2, "LogServiceTest", "below the level")
        LogHub.error("LogServiceTest", "camera failed to open")
        // Flushing first puts any buffered lines in the files before they are read.
        LogHub.flush()

        assertEquals(dir.path, LogManager.getLogDir())
        val text = dir.listFiles()!!.joinToString("") { it.readText() }
        assertTrue(text.contains("E/LogServiceTest: camera failed to open"))
        assertTrue(!text.contains("below the level"))
    }
}
