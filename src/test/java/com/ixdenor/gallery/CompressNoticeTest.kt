/*
 * Robolectric test of CompressNotice deciding whether a picked picture gets a notice dialog. It
 * writes real PNGs of chosen sizes into the activity's cache and passes each one as MediaData with
 * its width and height. Robolectric's dialog shadows then show whether a notice appeared and how
 * many were shown in total.
 */
package com.ixdenor.gallery

import android.app.Activity
import android.graphics.Bitmap
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.ui.dialog.CompressNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompressNoticeTest {

    private fun picture(activity: Activity, w: Int, h: Int): MediaData {
        val file = File(activity.cacheDir, "p${w}x$h.png")
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return MediaData(MediaData.TYPE_IMAGE, file.path, file.path, 0, file.length(), w, h)
    }

    @Test
    fun largePictureShowsTheNoticeOnceAndSmallOnesNever() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompressNotice.init(activity)
        // With these arguments, a 40x40 picture shows no dialog.
        CompressNotice.checkAndShow(activity, picture(activity, 40, 40), 2000, 30) { 30 }
        assertNull(ShadowDialog.getLatestDialog())

        // With the same arguments, a 60x50 picture shows the notice.
        CompressNotice.checkAndShow(activity, picture(activity, 60, 50), 2000, 30) { 30 }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btnCompressKnown).performClick()
        assertTrue(!dialog.isShowing)

        CompressNotice.checkAndShow(activity, picture(activity, 60, 50), 2000, 30) { 30 }
        // Still one dialog shown in total: once the notice has been dismissed with the known
        // button, the same picture does not bring it back.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        CompressNotice.init(activity)
        CompressNotice.checkAndShow(activity, picture(activity, 80, 80), 2000, 30) { 30 }
        // Even after a second init and a larger picture, no dialog is added, so the dismissal
        // lasts past init.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
