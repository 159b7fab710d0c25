package com.garreza.beautyplus.albumimport.autotest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A test run's case names its effect resource as a zip: the first read unpacks it and gives the
 * folder (the same folder as later reads), and result paths are built from the task and case ids.
 */
@RunWith(RobolectricTestRunner::class)
class TestCaseCursorTest {
    @Test
    fun unpacksTheCaseResourceOnceAndNamesTheResult() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "autotest").apply { mkdirs() }
        val zip = File(dir, "effect.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("content.json"))
            it.write("{}".toByteArray())
        }
        TestCaseCursor.init("""{"taskId":"t1","outputPath":"${dir.path}",
            "cases":[{"caseId":"c1","address":"${zip.path}","tapScreen":2}]}""")

        assertTrue(TestCaseCursor.hasNext())
        assertEquals(File(dir, "effect").path, TestCaseCursor.getAddress())
        assertTrue(File(dir, "effect/content.json").isFile)
        assertEquals(File(dir, "effect").path, TestCaseCursor.getAddress())
        assertEquals("${dir.path}/t1_c1_tapScreen2.jpg", TestCaseCursor.buildImagePath())
    }
}
