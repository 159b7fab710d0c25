/*
 * Robolectric test, with native graphics, of the template flow from preview to export. It writes a
 * one-photo landscape template zip and a green 64x36 photo, opens CutSamePreviewActivity with the
 * extras the select screen passes, waits for the project to load, and clicks export. The export
 * activity is built from the intent the click recorded. Once its success tips show, the rendered
 * file in the media folder is decoded and its size and centre colour are checked. Finally, the
 * finish button's local broadcast and the next started activity are checked.
 */
package com.ixdenor.libcutsame

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.libcutsame.activity.CutSameExportActivity
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutSameExportActivityTest {

    @Test
    fun filledTemplateIsExportedToTheAlbumFolder() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            // A landscape 1280x720 canvas with one photo segment lasting 3000000.
            it.write("""{"id":"t2","duration":3000000,"canvas_config":{"width":1280,"height":720},
                "materials":{"videos":[{"id":"v1","type":"photo","width":1280,"height":720}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "green.png")
        photo.outputStream().use {
            // Solid green, so the centre pixel of the rendered frame can be checked by its colour.
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val slot = CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 1280, height = 720)
        val preview = Robolectric.buildActivity(CutSamePreviewActivity::class.java,
            Intent(app, CutSamePreviewActivity::class.java)
                .putExtra("template_zip_url", zip.path)
                .putParcelableArrayListExtra("template_data", arrayListOf(slot))
                // what the select screen hands the preview (TemplateUtil.openCutSamePreview)
                .putExtra("template_id_symbol", "t2").putExtra("key_enter_from", 0)).setup().get()
        // Export is clicked only after the preview has loaded its project.
        waitFor { preview.project != null }

        preview.findViewById<View>(R.id.cut_same_preview_export).performClick()
        val started = shadowOf(preview).nextStartedActivity
        // The click records the export intent on the preview's shadow; the test builds the
        // activity from it.
        assertEquals(CutSameExportActivity::class.java.name, started.component!!.className)
        val export = Robolectric.buildActivity(CutSameExportActivity::class.java, started).setup().get()
        waitFor { export.findViewById<View>(R.id.exportSuccessTips).visibility == View.VISIBLE }

        // a landscape canvas is fitted into 1920x1080, rendered from the slot's photo
        val out = File(CutSameManager.context.mediaDir).listFiles()!!.single { it.name.startsWith("cutsame_") }
        val bytes = out.readBytes()
        val frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // 1280x720 fitted into 1920x1080 is a scale of 1.5, giving a width of 1920.
        assertEquals(1920, frame.width)
        // (960, 540) is the frame's centre and lies inside the photo, so it must come out green:
        // green above 200 and red below 60.
        val centre = frame.getPixel(960, 540)
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60)
        assertTrue(export.findViewById<View>(R.id.shareArea).visibility == View.VISIBLE)

        // "done" tells the template's screens it is finished and goes back to the main page
        var finished: Intent? = null
        // Registered before the click, so the broadcast sent on finish is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { finished = intent }
        }, IntentFilter("action.template.export.finish"))
        export.findViewById<View>(R.id.shareFinish).performClick()
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast carries t2, the template id given to the preview.
        assertEquals("t2", finished!!.getStringExtra("template_id_symbol"))
        assertEquals("com.garreza.beautyplus.mainpage.MainActivity", shadowOf(export).nextStartedActivity.component!!.className)
    }

    /**
     * Checks the condition every 10 ms for up to 10 s, idling the main looper between checks, and
     * fails the test if it still does not hold.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }
}
