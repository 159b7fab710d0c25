/*
 * Robolectric tests for the record screen of the template flow. The main test starts recording
 * through LVRecorderClient with a slot bundle, taps the shutter and lets the count-down pass. It
 * then waits for the single-play screen, returns "use" from it, and expects the clip path and the
 * slot's bundle in the activity's result. The other tests check the ratio panel, the flash icon,
 * and that the screen finishes in create when the recorder client has been destroyed.
 * CutSameInitializer.init runs before any working record screen is built.
 */
package com.ss.android.ugc.lv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ss.android.ugc.lv.view.ShutterButton
import com.ss.android.ugc.lv.viewmodel.LVRecordPreviewViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordTitleBarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LVRecordActivityTest {

    @Test
    fun slotClipIsRecordedAfterTheCountDownAndHandedBackWithItsMaterial() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The slot's bundle, marked with "id" = "v1", is expected back unchanged in the screen's
        // result.
        val slot = android.os.Bundle().apply { putString("id", "v1") }
        // The clip length, record mode and canvas size travel to the record screen as extras.
        LVRecorderClient.startRecord(host, Intent()
            .putExtra(LVRecordActivity.KEY_VIEO_LENGTH, 300L)
            .putExtra(LVRecordActivity.KEY_RECORD_MODE, 1)
            .putExtra(LVRecordActivity.KEY_CANVAS_SIZE, intArrayOf(720, 1280))
            .putExtra(LVRecordActivity.KEY_MATERIAL, slot))
        val recordIntent = shadowOf(host).nextStartedActivityForResult
        // The screen is started for a result under REQUEST_CODE_REPLACE_VIDEO.
        assertEquals(LVRecordActivity.REQUEST_CODE_REPLACE_VIDEO, recordIntent.requestCode)

        val activity = Robolectric.buildActivity(LVRecordActivity::class.java, recordIntent.intent).setup().get()
        // With the client set up, the screen stays open after setup.
        assertTrue(!activity.isFinishing)
        val shutter = activity.findViewById<ShutterButton>(R.id.shutter_record)
        // The shutter's first child is the view that takes the click.
        shutter.getChildAt(0).performClick()
        // the 3 s count-down runs before recording starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        var singlePlay: Intent? = null
        // Polls for up to 10 s of real time, both sleeping and idling the main looper 20 ms per
        // round, so work on other threads and on the looper can both progress.
        val end = System.currentTimeMillis() + 10_000
        while (singlePlay == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            singlePlay = shadowOf(activity).nextStartedActivityForResult?.intent
        }

        // the full clip is opened inside the template, as a file of its own
        assertEquals(LVSinglePlayActivity::class.java.name, singlePlay!!.component!!.className)
        // The single-play screen receives the path of a clip file that already exists.
        val clip = File(singlePlay.getStringExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH)!!)
        assertTrue(clip.exists())
        assertEquals("video", singlePlay.getStringExtra(LVSinglePlayActivity.KEY_MATERIAL_TYPE))

        // "use" there hands the clip back to the template with the slot's material
        shadowOf(activity).receiveResult(singlePlay, Activity.RESULT_OK,
            Intent().putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH, clip.path))
        assertTrue(activity.isFinishing)
        // The path and the slot bundle both come back in the result that the record screen sets.
        val result = shadowOf(activity).resultIntent
        assertEquals(clip.path, result.getStringExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH))
        assertEquals("v1", result.getBundleExtra(LVRecordActivity.KEY_MATERIAL)!!.getString("id"))
    }

    @Test
    fun ratioPanelSetsTheFrameRatioAndBackClosesIt() {
        val activity = openRecordScreen()

        // Tapping the ratio button shows the ratio panel.
        activity.findViewById<View>(R.id.iv_record_ratio).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.surface_ratio_layout).visibility)
        activity.findViewById<View>(R.id.surface_ratio_1_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val preview = ViewModelProviders.of(activity)[LVRecordPreviewViewModel::class.java]
        // The 1:1 choice sets the preview ratio to 1.
        assertEquals(1f, preview.ratioValue.value!!, 0f)
        // The title bar's ratio value is 4 after this choice.
        assertEquals(4, ViewModelProviders.of(activity)[LVRecordTitleBarViewModel::class.java].ratio.value)

        // opened again, back closes the panel instead of the screen
        activity.findViewById<View>(R.id.iv_record_ratio).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A back press while the panel is open closes the panel and leaves the screen running.
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun flashButtonShowsTheFlashIconForItsState() {
        val activity = openRecordScreen()

        val flash = activity.findViewById<ImageView>(R.id.iv_record_flash)
        flash.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each click toggles the icon, checked through the resource id the drawable was created
        // from.
        assertEquals(R.drawable.camera_btn_flash_light_on, shadowOf(flash.drawable).createdFromResId)
        flash.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.camera_btn_flash_light_off, shadowOf(flash.drawable).createdFromResId)
    }

    @Test
    fun recordScreenFinishesWhenTheRecorderClientIsNotSetUp() {
        // Destroyed first, so the client is not set up even if an earlier test in the same JVM
        // initialised it.
        LVRecorderClient.destroy()
        val app = RuntimeEnvironment.getApplication()
        // Only create() runs, so the screen decides to finish during onCreate.
        val activity = Robolectric.buildActivity(LVRecordActivity::class.java, Intent(app, LVRecordActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
    }

    /** The record screen for a 3 s slot on a 720x1280 canvas. */
    private fun openRecordScreen(): LVRecordActivity {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        // Opened with a 3000 ms length and a 720x1280 canvas, without a record mode or material.
        return Robolectric.buildActivity(LVRecordActivity::class.java, Intent(app, LVRecordActivity::class.java)
            .putExtra(LVRecordActivity.KEY_VIEO_LENGTH, 3000L)
            .putExtra(LVRecordActivity.KEY_CANVAS_SIZE, intArrayOf(720, 1280))).setup().get()
    }
}
