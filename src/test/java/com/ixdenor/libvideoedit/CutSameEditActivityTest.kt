/*
 * Robolectric tests for the slot edit screen. Each test writes a source file into the cache
 * directory and wraps it in a CutSameData slot. It starts CutSameEditActivity with that slot under
 * "edit_video_inputdata", may drag a view, taps done, and reads the slot returned under
 * "edit_video_outputdata". For photo slots the tests check the four veTranslate fields, which they
 * compare as fractions of the picture's width and height. For the video slot they check start, in
 * the same milliseconds as duration. CutSameInitializer.init runs before every launch.
 */
package com.ixdenor.libvideoedit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.libvideoedit.activity.CutSameEditActivity
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CutSameEditActivityTest {

    @Test
    fun wideSquareSlotPhotoIsCroppedToItsCentre() {
        val context = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(context)
        val photo = File(context.cacheDir, "wide.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 400 × 200 picture in a 720 × 720 slot needs a square window. Its side is the picture's
        // full height of 200 px, and centred it spans x 100..300. That gives left and right of
        // 100/400 = 0.25 and 300/400 = 0.75, with top and bottom at 0 and 1.
        val slot = CutSameData(id = "m1", duration = 3000, path = photo.path, mediaType = CutSameData.MEDIA_TYPE_PHOTO, width = 720, height = 720)
        val intent = Intent(context, CutSameEditActivity::class.java).putExtra("edit_video_inputdata", slot)

        val activity = Robolectric.buildActivity(CutSameEditActivity::class.java, intent).setup().get()
        // Tapping done with no gesture returns the initial crop. The result is read from the
        // shadow activity, which keeps the intent and code passed to setResult.
        activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.cut_same_edit_done).performClick()

        val result = shadowOf(activity).resultIntent.getParcelableExtra<CutSameData>("edit_video_outputdata")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(0.25f, result.veTranslateLUX, 1e-2f)
        assertEquals(0.75f, result.veTranslateRDX, 1e-2f)
        assertEquals(0f, result.veTranslateLUY, 1e-2f)
        assertEquals(1f, result.veTranslateRDY, 1e-2f)
    }

    /** The crop mask keeps the slot's square window: dragging the picture right under it moves the crop left. */
    @Test
    fun draggingThePictureUnderTheMaskMovesTheCrop() {
        val context = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(context)
        val photo = File(context.cacheDir, "wide2.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val slot = CutSameData(id = "m1", duration = 3000, path = photo.path, mediaType = CutSameData.MEDIA_TYPE_PHOTO, width = 720, height = 720)
        val intent = Intent(context, CutSameEditActivity::class.java).putExtra("edit_video_inputdata", slot)
        val activity = Robolectric.buildActivity(CutSameEditActivity::class.java, intent).setup().get()
        // Runs main-looper work posted during setup for 100 ms of shadow time, so the touches
        // arrive after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val gesture = activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.cut_same_edit_gesture)
        val t = SystemClock.uptimeMillis()
        // One finger drags 40 px right, from x 160 to 200 in four 10 px moves. The window keeps
        // its 0.5 width while its left edge moves below the centred 0.25, and the vertical span
        // stays full.
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160f, 150f, 0))
        for (i in 1..4) gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 160f + i * 10, 150f, 0))
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 200f, 150f, 0))
        activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.cut_same_edit_done).performClick()

        val result = shadowOf(activity).resultIntent.getParcelableExtra<CutSameData>("edit_video_outputdata")!!
        assertTrue(result.veTranslateLUX < 0.2f)
        assertEquals(0.5f, result.veTranslateRDX - result.veTranslateLUX, 1e-2f)
        assertEquals(0f, result.veTranslateLUY, 1e-2f)
        assertEquals(1f, result.veTranslateRDY, 1e-2f)
    }

    /** A video slot: dragging the frame strip picks where the slot starts, one window of the strip per slot length. */
    @Test
    fun draggingTheFrameStripMovesTheSlotStart() {
        val context = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(context)
        // The shadow retriever answers width, height and the 10000 ms duration for this path from
        // the metadata added below.
        val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // The slot takes 3000 ms of a 10000 ms clip, so the clip spans 10/3 slot windows on the
        // strip.
        val slot = CutSameData(id = "v1", duration = 3000, path = video.path, mediaType = CutSameData.MEDIA_TYPE_VIDEO,
            totalDuration = 10000, width = 720, height = 1280)
        val intent = Intent(context, CutSameEditActivity::class.java).putExtra("edit_video_inputdata", slot)
        val activity = Robolectric.buildActivity(CutSameEditActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val strip = activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.scrollView)
        val track = activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.itemFrameView)
        // the slot's length fills the strip's window (the screen less 124dp)
        val window = context.resources.displayMetrics.widthPixels - 124 * context.resources.displayMetrics.density
        // For example, a 300 px window gives a 1000 px track; the 2 px tolerance absorbs rounding
        // of the track width.
        assertEquals(window * 10000 / 3000, track.width.toFloat(), 2f)
        val t = SystemClock.uptimeMillis()
        // Ten 20 px moves drag left from x 300 to 100, which scrolls the strip toward later
        // frames.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 30f, 0))
        for (i in 1..10) strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 300f - i * 20, 30f, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100f, 30f, 0))
        // Runs posted scroll work for 500 ms of shadow time before done reads the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.cut_same_edit_done).performClick()

        val result = shadowOf(activity).resultIntent.getParcelableExtra<CutSameData>("edit_video_outputdata")!!
        assertTrue(strip.scrollX > 0)
        // The start is the scrolled share of the track applied to the clip length: scrollX 200 on
        // a 1000 px track gives 2000 ms, within 2 ms.
        assertEquals(10000f * strip.scrollX / track.width, result.start.toFloat(), 2f)
    }
}
