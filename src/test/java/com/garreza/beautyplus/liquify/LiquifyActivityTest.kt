/*
 * Checks the liquify screen, which reads its picture and path from the shared LiquifyCache, so the
 * cache is filled before the activity is built. The first test uses a 100×100 white picture with a
 * red stripe over columns 0 to 19. It drags the stripe right, undoes the drag with the back
 * button, drags again and exports, then reads the result intent and the cache's new bitmap. The
 * second test clears the cache and expects the activity to finish during onCreate.
 */
package com.garreza.beautyplus.liquify

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageButton
import com.garreza.beautyplus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiquifyActivityTest {

    /** Drags in picture pixels; the layout shows the picture across its width. */
    private fun drag(layout: GraphicLayout, fx: Float, fy: Float, tx: Float, ty: Float) {
        // s is layout pixels per picture pixel, because the picture is 100 px wide: a 1000 px wide
        // layout gives 10, so picture x=40 becomes 400. Before layout, when the width is 0,
        // coordinates pass unscaled.
        val s = if (layout.width > 0) layout.width / 100f else 1f
        val t = SystemClock.uptimeMillis()
        // A down at the start point and an up at the end point with no move between them; the up's
        // event time is 50 ms later.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx * s, fy * s, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tx * s, ty * s, 0))
    }

    @Test
    fun dragUndoAndExportReturnTheReshapedPicture() {
        val picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        // The stripe covers x 0 to 19, so both drags below start inside it at x=10 and end outside
        // it at x=40.
        for (y in 0 until 100) for (x in 0 until 20) picture.setPixel(x, y, Color.RED)
        LiquifyCache.getInstance().replaceBitmap(picture)
        // This path is the one the export must hand back in the result intent.
        LiquifyCache.getInstance().path = "/sdcard/a.jpg"

        val activity = Robolectric.buildActivity(LiquifyActivity::class.java).setup().get()
        // The container's first child is the GraphicLayout that takes the drags.
        val layout = activity.findViewById<FrameLayout>(R.id.container).getChildAt(0) as GraphicLayout
        val back = activity.findViewById<ImageButton>(R.id.go_back)

        drag(layout, 10f, 50f, 40f, 50f)
        // A drag makes the back (undo) button clickable, and undoing the only edit clears the
        // edits and disables the button again.
        assertTrue(back.isClickable)
        back.performClick()
        assertFalse(activity.render.hasEdits())
        assertFalse(back.isClickable)

        // After the undo the picture has no edits, so this second drag gives the export something
        // to apply.
        drag(layout, 10f, 50f, 40f, 50f)
        activity.findViewById<ImageButton>(R.id.export).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra(ExtraKeys.NEED_CLEAR_KEY, false))
        assertEquals("/sdcard/a.jpg", result.resultIntent.getStringExtra(ExtraKeys.FILE_PATH_KEY))
        val exported = LiquifyCache.getInstance().bitmap!!
        // The export stores a different bitmap object in the cache and leaves the original picture
        // as it was, as the next assertion shows.
        assertNotEquals(picture, exported)
        // The red stripe was pushed right: a pixel that was white is red now.
        assertEquals(Color.WHITE, picture.getPixel(35, 50))
        // Pixel (35, 50) lies 15 px right of the stripe's edge, between the drag's start at 10 and
        // its end at 40, so it turns red only if the drag pushed the stripe.
        assertEquals(Color.RED, exported.getPixel(35, 50))
    }

    @Test
    fun noCachedPictureClosesAtOnce() {
        // With the cache cleared, the activity has no picture to show.
        LiquifyCache.getInstance().clear()
        // Android skips onStart/onResume for an activity finished in onCreate.
        val activity = Robolectric.buildActivity(LiquifyActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }
}
