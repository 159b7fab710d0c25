/*
 * Drives VideoEditorManager end to end under Robolectric on generated PNG files. It builds a
 * project from two clips and a transition, then appends a blank clip, tail text and a sticker,
 * then compiles output files. The compile helper turns the callback API into a blocking call with
 * a latch. The test checks durations, canvas size, sticker bounds, the decoded output size, and
 * the error path for a zero width.
 */
package com.alvalix.ve

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.view.SurfaceView
import com.alvalix.ve.data.VECanvasData
import com.alvalix.ve.data.VEClipInfo
import com.alvalix.ve.data.VEInitData
import com.alvalix.ve.data.VETransitionData
import com.alvalix.ve.editing.VideoEditorManager
import com.garreza.beautyplus.cutsame.CutSameInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoEditorManagerTest {

    /**
     * Writes a blank ARGB bitmap of the given size as a PNG into the cache directory and returns
     * the file.
     */
    private fun photo(name: String, w: Int, h: Int): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).also { f ->
            f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    private fun compile(editor: VideoEditorManager, out: File, w: Int, h: Int): Pair<Int, String> {
        val done = CountDownLatch(1)
        // The -100 marks a callback that never ran. In that case the await below returns false
        // after 10 seconds and the test fails.
        var result = -100 to ""
        editor.compileVideo(out.path, null, w, h, onProgress = {}) { code, msg -> result = code to msg; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    /**
     * Built as the slot editor's controller builds it: two clips joined by a transition, an
     * epilogue clip with its tail text, and a picture sticker; the timeline and the compiled frame follow.
     */
    @Test
    fun clipsTransitionTextAndStickerMakeTheTimelineAndTheOutput() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val a = photo("a.png", 64, 48)
        val b = photo("b.png", 48, 64)
        CutSameConfig.musicPath = photo("epilogue.png", 32, 32).path
        val editor = VideoEditorManager(SurfaceView(activity))

        val data = editor.convertToVideoData(
            VEInitData(
                listOf(a.path, b.path), null, listOf(0, 500), listOf(3000, 2500), listOf(VETransitionData("fade", 400)),
                null, null, null, null, null, listOf(VECanvasData("canvas_color", null, null, Color.BLACK, 720, 1280)), null
            ), listOf("v1", "v2")
        )
        assertEquals(0, editor.genProject(data))
        // The clips last 3000 ms and 2500 - 500 = 2000 ms, and the 400 ms transition overlaps
        // them, giving 4600.
        assertEquals(3000 + 2000 - 400, editor.duration)
        assertEquals(720 to 1280, editor.canvasSize)

        assertEquals(0, editor.addBlankVideo("epilogue"))
        // The appended epilogue adds 2000 ms to the 4600 ms timeline.
        assertEquals(4600 + 2000, editor.duration)
        assertTrue(editor.addTailText("tail", "The end", 1f, 4600) >= 0)
        assertTrue(editor.addInfoSticker("sticker", photo("s.png", 72, 64).path, VEClipInfo(0f, 0f, sequenceIn = 0, sequenceOut = 1000)) >= 0)
        val box = RectF()
        assertTrue(editor.getInfoStickerBoundingBox("sticker", box))
        // The sticker box width is relative to the canvas: a 72 px image on a 720 px canvas gives
        // 0.1.
        assertEquals(72f / 720, box.width(), 1e-4f)

        val out = File(app.cacheDir, "out/edit.jpg")
        // Compiling at 360x640 halves the 720x1280 canvas, and the decoded bounds must match that
        // size.
        assertEquals(0 to "success", compile(editor, out, 360, 640))
        // inJustDecodeBounds reads only the image size, without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(out.path, bounds)
        assertEquals(360 to 640, bounds.outWidth to bounds.outHeight)

        // a failed compile deletes its output and reports "ext_msg"
        val bad = File(app.cacheDir, "out/bad.jpg").apply { writeText("partial") }
        // A zero width makes the compile fail, and the file written beforehand checks that the
        // output is removed.
        val (code, msg) = compile(editor, bad, 0, 640)
        assertTrue(code < 0)
        assertTrue(msg.startsWith("0_"))
        assertFalse(bad.exists())
    }
}
