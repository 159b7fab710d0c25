/*
 * Runs VideoEffectThumbGenerator on a small file with one effect item that needs reversing, and
 * collects the bitmaps its listener receives by index. The test pumps the main looper until four
 * thumbnails arrive or about two seconds pass. It then checks the indices, that each bitmap is
 * 32x18, and that a reversed copy of the clip with the same length exists in the workspace.
 */
package com.ss.android.ugc.asve.editor

import android.graphics.Bitmap
import android.os.Looper
import com.ss.android.vesdk.VEEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoEffectThumbGeneratorTest {

    /** A reversed clip's thumbnails: the reversed file is made first, then one bitmap of the asked size per time stamp. */
    @Test
    fun reversedClipGivesItsReversedFileAndThumbsOfTheAskedSize() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // 64 bytes holding 0 to 63; only their length is compared at the end.
        val clip = File(dir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val workspace = File(dir, "ws").apply { mkdirs() }
        // sortedMapOf keeps the indices in order, so keys.toList() can be compared with a list
        // directly.
        val thumbs = sortedMapOf<Int, Bitmap?>()
        // The 4 and the 32, 18 are the thumbnail count and size that the asserts expect.
        val generator = VideoEffectThumbGenerator(
            workspace.path, clip.path, 0, 1000, null, 4, listOf(EffectItem("effect", 200, 500, needReverse = true)),
            "", "", 0f, 1f, false, true, 32, 18, VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NORMAL,
            object : VideoThumbBitmapListener() {
                override suspend fun onBitmap(index: Int, bitmap: Bitmap?) {
                    thumbs[index] = bitmap
                }
            })

        generator.start()
        // Up to 200 rounds of idling plus a 10 ms sleep, about 2 s in total; return@repeat ends
        // only the current round, so later rounds still idle the looper but skip the sleep.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (thumbs.size == 4) return@repeat
            Thread.sleep(10)
        }

        assertEquals(listOf(0, 1, 2, 3), thumbs.keys.toList())
        assertTrue(thumbs.values.all { it!!.width == 32 && it.height == 18 })
        // The reversed file is expected under "reverse/" with "reverse_" before the clip's name.
        val reversed = File(workspace, "reverse/reverse_clip.mp4")
        assertTrue(reversed.isFile && reversed.length() == clip.length())
    }
}
