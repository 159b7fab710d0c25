/*
 * Runs the select-media screen under Robolectric. The first test builds a one-slot template zip
 * and an album of one picture served by MediaRows, then opens the screen from the intent a caller
 * started. It checks that next stays disabled until the picture is tapped, then presses it. The
 * screen must finish and start the preview with the same zip path and a slot whose path names an
 * existing file. The second test passes a TemplateIntent instead and reads back the slots the
 * screen built from its JSON extra.
 */
package com.ixdenor.libcutsame

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.draft.templateoperation.template.TemplateIntent
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libcutsame.activity.CutSameSelectMediaActivity
import com.ixdenor.libcutsame.view.SelectMaterialView
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The select route: a picked picture fills the template's slot, and "next" composes it and opens the preview. */
@RunWith(RobolectricTestRunner::class)
class CutSameSelectMediaActivityTest {

    private fun grid(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }

    @Test
    fun pickedPictureFillsTheSlotAndNextOpensThePreview() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        // External storage is reported mounted, and StatFs reads on its path see 100,000 total,
        // free and available blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "pick.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        CutSameReplaceMediaActivityTest.MediaRows.rows = listOf(photo.path)
        Robolectric.setupContentProvider(CutSameReplaceMediaActivityTest.MediaRows::class.java, MediaStore.AUTHORITY)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The screen below is built from the plain started intent the caller recorded, not one
        // started for a result.
        k.ak(caller, "//cut_same_select").aV("template_zip_url", zip.path)
            .b("template_data", arrayListOf(CutSameData(id = "v1", duration = 3000, width = 720, height = 1280))).open()
        val screen = Robolectric.buildActivity(CutSameSelectMediaActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        val next = screen.findViewById<View>(R.id.iv_goto_preview)
        // Next starts disabled while the slot is empty.
        assertTrue(!next.isEnabled)

        // The search starts at fl_gallery_container, so the first RecyclerView found is the album
        // grid.
        val list = grid(screen.findViewById(R.id.fl_gallery_container))!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Tapping the cell fills the slot, and after the looper runs, next must be enabled.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(next.isEnabled)

        next.performClick()
        // Next finishes the screen once its work is done, so the test waits for isFinishing before
        // reading the started preview.
        waitFor { screen.isFinishing }
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(CutSamePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(zip.path, preview.getStringExtra("template_zip_url"))
        val slot = preview.getParcelableArrayListExtra<CutSameData>("template_data")!!.single()
        assertEquals("v1", slot.id)
        // The path doubles as the failure message, and the file it names must exist on disk.
        assertTrue(slot.path, File(slot.path).exists())
    }

    @Test
    fun templateIntentSlotsKeepTheCanvasAlignmentByDefault() {
        CutSameInitializer.init(RuntimeEnvironment.getApplication())
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens a fresh select screen for each call and returns the slot list its material adapter
        // holds.
        fun slots(extra: String): List<CutSameData> {
            k.ak(caller, "//cut_same_select").b("template_intent", TemplateIntent("", extra, "t1", "c", "1", "p", "e", "0", "t", "l")).open()
            val screen = Robolectric.buildActivity(CutSameSelectMediaActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
            return (screen.findViewById<SelectMaterialView>(R.id.smv_media_selected).adapter as SelectMaterialView.SelectMaterialAdapter).materialList
        }
        // An extra without align_mode aligns to the canvas (mode 0); an empty extra gives no slots.
        val json = """{"fragments":[{"material_id":"v1","duration":3000,"video_width":720,"video_height":1280}]}"""
        // The one fragment gives one slot with aspectRatioMode 0.
        assertEquals(0, slots(json).single().aspectRatioMode)
        // An empty extra must give an empty list rather than fail.
        assertTrue(slots("").isEmpty())
    }

    /**
     * Polls like the other tests' waitFor, but for up to 15 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
