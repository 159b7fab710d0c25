/*
 * Runs the cut-same flow end to end with two local servers: the feed server holds one template
 * whose zip is built on disk, and the settings server answers the camera page. The feed host
 * property points at the settings server only while the camera page opens. All UI steps run on the
 * main thread through onMain, because the test body does not. The intent that finally opens the
 * preview is checked for the zip path, the single photo slot and the photo ratio.
 */
package com.ixdenor.feedx

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.garreza.beautyplus.decorate.FragmentDecoratePicture
import com.garreza.beautyplus.decorate.cutsame.CutSameManager
import com.garreza.beautyplus.mainpage.MainActivity
import com.garreza.beautyplus.mc.preview.shutter.module.ShutterButton
import com.garreza.beautyplus.subscribe.SubDetailPageTest
import com.google.gson.JsonObject
import com.ixdenor.feedx.main.ui.FeedTemplateActivity
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libvideoedit.data.CutSameData
import com.lemon.dataprovider.RepositoryClock
import com.lemon.faceu.common.ttsettings.LocalSettingsServer
import com.lm.components.utils.ClickUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import com.garreza.beautyplus.R as AppR

/**
 * The settings turn cut-same on (beauty_video_cut_same_config) and give its feed categories
 * (beauty_video_cut_config); the camera page hears the update, so the picture editor of a shot shows
 * its template entry, which opens the template screen with the shot; applying the template there
 * fills its photo slot and opens the cut-same preview.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication::class)
class TemplateApplyTest {
    private val host = FeedTestHost()
    private val app = host.app
    private val settings = LocalSettingsServer(0)

    @After
    fun tearDown() {
        host.stop()
        settings.stop()
        RepositoryClock.letTheRepositoryAskAgain()
    }

    @Test
    fun templateEntryOfThePictureEditorAppliesATemplateToTheShot() {
        host.start()
        // Saved because the same property is pointed at the settings server below and must be
        // restored before the feed is asked for templates.
        val feedServer = System.getProperty(FeedServer.HOSTS_SETTING)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            // The template has one photo material, v1, in a 720x1280 canvas, placed by one segment
            // on one video track.
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        host.post("/api/v1/template/publish", JsonObject().apply {
            addProperty("category_id", 7)
            addProperty("title", "sunset")
            // A local file path serves as the template URL; it must come back unchanged as
            // template_zip_url in the preview intent.
            addProperty("template_url", zip.path)
            // The extra's fragment names the same material v1 at the same 720x1280 size as
            // template.json.
            addProperty("extra", """{"fragments":[{"material_id":"v1","duration":3000,"video_width":720,"video_height":1280}]}""")
            add("video_info", JsonObject().apply { addProperty("url", "http://videos.example/sunset.mp4") })
        })

        // The settings server is reached while the camera page opens (MainActivity asks on resume);
        // the switch is process-wide, so an earlier camera page's answer is cleared first.
        CutSameManager.setTipRequested(false)
        settings.start()
        System.setProperty(FeedServer.HOSTS_SETTING, settings.address())
        (URL("http://${settings.address()}/api/v1/settings/set").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use {
                // Turns the feature on and maps the feed to category 7, the template's category;
                // the template screen must then receive 7 as template_category.
                it.write(("""{"beauty_video_cut_same_config":{"feature_enable":true},""" +
                    """"beauty_video_cut_config":{"feed_list":[{"type":1,"category_id":7}]}}""").toByteArray())
            }
            assertEquals(200, responseCode)
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        lateinit var camera: MainActivity
        // Lets 600 ms of main looper time pass after setup so the settings answer can be handled.
        onMain { camera = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle(600) }
        // Only once the camera page has acted on the settings answer does the host property go
        // back to the feed server.
        waitFor { CutSameManager.isTipRequested() }
        System.setProperty(FeedServer.HOSTS_SETTING, feedServer)

        onMain { camera.findViewById<ShutterButton>(AppR.id.btn_shutter).run { forcePressDown(); forcePressUp() } }
        // The editor fragment may be nested, so decorate searches the whole tree; its content view
        // appears only after the shot is handled.
        waitFor { camera.supportFragmentManager.decorate()?.contentView != null }
        val entry = camera.supportFragmentManager.decorate()!!.contentView.findViewById<View>(AppR.id.btnCutSame)
        assertEquals(View.VISIBLE, entry.visibility)
        // The last tap's time is process-wide, and an earlier test's clock may have run ahead of this one's.
        onMain { ClickUtils.recordClick(); idle(600); entry.performClick() }
        val intent = shadowOf(camera).nextStartedActivity
        assertEquals(FeedTemplateActivity::class.java.name, intent.component!!.className)
        assertEquals(7L, intent.getLongExtra("template_category", -1))
        // The shot was written to a non-empty file whose path the template screen receives.
        assertTrue(File(intent.getStringExtra("key_template_photo_path")!!).length() > 0)

        lateinit var activity: FeedTemplateActivity
        onMain { activity = Robolectric.buildActivity(FeedTemplateActivity::class.java, intent).setup().get() }
        waitFor { activity.findViewById<ViewPager>(R.id.cut_same_template_feed_vg).adapter!!.count == 1 }
        onMain { activity.findViewById<Button>(R.id.cut_same_template_apply_btn).performClick() }
        var next: Intent? = null
        // The apply step gets a longer wait than the default 5 s; next keeps the first started
        // intent it sees.
        waitFor(15_000) { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(CutSamePreviewActivity::class.java.name, next!!.component!!.className)
        assertEquals(zip.path, next!!.getStringExtra("template_zip_url"))
        // Exactly one slot, carrying the template material's id v1.
        val slot = next!!.getParcelableArrayListExtra<CutSameData>("template_data")!!.single()
        assertEquals("v1", slot.id)
        // The photo ratio given to the template screen must be passed on unchanged as the
        // preview's picture scale.
        assertEquals(intent.getStringExtra("key_photo_ratio"), next!!.getStringExtra("key_picture_scale"))
    }

    /**
     * Depth-first search for the first picture editor fragment, descending only into added
     * fragments; null when none is found.
     */
    private fun FragmentManager.decorate(): FragmentDecoratePicture? = fragments.firstNotNullOfOrNull {
        it as? FragmentDecoratePicture ?: if (it.isAdded) it.childFragmentManager.decorate() else null
    }

    /**
     * In INSTRUMENTATION_TEST looper mode the test runs off the main thread, so activity and view
     * work is posted here and waited for.
     */
    private fun onMain(body: () -> Unit) = InstrumentationRegistry.getInstrumentation().runOnMainSync(body)

    /**
     * Advances the main looper's clock by millis and runs whatever falls due.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    /**
     * Each pass sleeps 10 ms, then idles and evaluates check together on the main thread; on
     * timeout it returns without failing, leaving the following assertions to fail.
     */
    private fun waitFor(millis: Long = 5000, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        var done = false
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            onMain { idle(); done = check() }
        }
    }
}
