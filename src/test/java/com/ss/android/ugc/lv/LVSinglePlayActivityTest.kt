/*
 * Starts LVSinglePlayActivity under Robolectric with a one-clip photo project and a real PNG on
 * disk. It then taps the replace button and runs the main looper until the activity finishes.
 * Finally it checks the result handed back and the one file recorded by the media-scanner shadow.
 */
package com.ss.android.ugc.lv

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import com.garreza.beautyplus.cutsame.CutSameInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LVSinglePlayActivityTest {

    /** "Use" with "save" on: the clip in the template is compiled to the album, then handed back. */
    @Test
    fun usedClipIsSavedToTheAlbumInTheTemplatesShapeAndHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val photo = File(app.cacheDir, "shot.png")
        // The photo is 90x160, so the 720x1280 check at the end passes only if the saved image is
        // rendered at the project's canvas size, not copied from the photo.
        photo.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val project = """{"canvas_config":{"width":720,"height":1280},"materials":{"videos":[{"id":"v1","type":"photo"}]},
            "tracks":[{"type":"video","segments":[{"material_id":"v1"}]}]}"""
        // the extras the record screen hands on (RecordLauncher's, then the preview scene's)
        val intent = Intent(app, LVSinglePlayActivity::class.java)
            .putExtra(LVSinglePlayActivity.KEY_PROJECT_JSON, project)
            .putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_ID, "v1")
            .putExtra(LVSinglePlayActivity.KEY_COMPILE_CONFIG_RESOLUTION, 720)
            .putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH, photo.path)
            .putExtra(LVSinglePlayActivity.KEY_MATERIAL_TYPE, "photo")
        val activity = Robolectric.buildActivity(LVSinglePlayActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.tv_replace_material).performClick()
        // Polls for up to 10 seconds of wall time. Each pass sleeps 20 ms and then idles the main
        // looper so that posted callbacks, finish() among them, get to run. If the activity never
        // finishes, the asserts below fail instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(photo.path, shadowOf(activity).resultIntent.getStringExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH))
        // single() throws unless exactly one path was scanned, so a missing or second save fails
        // here.
        val saved = File(ShadowMediaScannerConnection.getSavedPaths().single())
        assertTrue(saved.isFile)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, size)
        // Decoding with inJustDecodeBounds reads only the saved image's size, not its pixels.
        assertEquals(720 to 1280, size.outWidth to size.outHeight)
    }
}
