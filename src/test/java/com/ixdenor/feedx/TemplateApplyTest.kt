package com.ixdenor.feedx

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.google.gson.JsonObject
import com.ixdenor.feedx.main.ui.FeedTemplateActivity
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateApplyTest {
    private val host = FeedTestHost()
    private val app = host.app

    @After
    fun tearDown() = host.stop()

    @Test
    fun applyFillsEachFragmentWithThePhotoAndOpensTheCutSamePreview() {
        host.start()
        CutSameInitializer.init(app)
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
        val template = JsonObject().apply {
            addProperty("category_id", 7)
            addProperty("title", "sunset")
            addProperty("template_url", zip.path)
            addProperty("extra", """{"fragments":[{"material_id":"v1","duration":3000,"video_width":720,"video_height":1280}]}""")
            add("video_info", JsonObject().apply { addProperty("url", "http://videos.example/sunset.mp4") })
        }
        host.post("/api/v1/template/publish", template)
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The extras the decorate page's template entry sends.
        val intent = Intent(app, FeedTemplateActivity::class.java)
            .putExtra("template_category", 7L)
            .putExtra("key_template_photo_path", photo.path)
            .putExtra("key_photo_ratio", "3:4")
        val activity = Robolectric.buildActivity(FeedTemplateActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.cut_same_template_feed_vg)
        waitFor { pager.adapter!!.count == 1 }
        activity.findViewById<Button>(R.id.cut_same_template_apply_btn).performClick()
        var next: Intent? = null
        waitFor(15_000) { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(CutSamePreviewActivity::class.java.name, next!!.component!!.className)
        assertEquals(zip.path, next!!.getStringExtra("template_zip_url"))
        val slot = next!!.getParcelableArrayListExtra<CutSameData>("template_data")!!.single()
        assertEquals("v1", slot.id)
        assertEquals("3:4", next!!.getStringExtra("key_picture_scale"))
    }

    private fun waitFor(millis: Long = 5000, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
