/*
 * Checks the first-use guides on the select and preview screens under Robolectric. setUp hides any
 * guide left in the process-wide GuideManager and rewrites the one-slot template zip.
 * pickOnTheSelectScreen then opens the select screen over a one-picture album and taps the
 * picture. The tests read GuideSettings flags and GuideManager.state to tell whether a guide was
 * shown and marked as seen. They also check that a guide asked for while another shows waits until
 * that one closes, and that the preview's click-to-edit popup appears and closes on a slot tap.
 */
package com.ixdenor.libguide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.libcutsame.CutSameReplaceMediaActivityTest
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libcutsame.activity.CutSameSelectMediaActivity
import com.ixdenor.libcutsame.utils.EditGuideSettings
import com.ixdenor.libvideoedit.data.CutSameData
import com.lemon.faceu.common.core.FuCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The first-use guides as the cut-same screens show them. */
@RunWith(RobolectricTestRunner::class)
class GuideManagerTest {
    /**
     * JUnit creates a new instance for each test, so app and zip are set up again every time.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val zip = File(app.cacheDir, "template.zip")

    @Before
    fun setUp() {
        // The guide manager is process-wide: no guide of an earlier test stays on.
        GuideManager.hideGuide(hide = true, continuedToShow = false)
        // Initialising after hiding the guide leaves each test with no guide showing and an
        // initialised library.
        CutSameInitializer.init(app)
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
    }

    /**
     * Searches the view tree depth first and returns the first RecyclerView, or null when there is
     * none.
     */
    private fun grid(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }

    /** Opens the select screen through its route and picks the album's one picture. */
    private fun pickOnTheSelectScreen(): CutSameSelectMediaActivity {
        // Mounted storage and registered StatFs blocks match the select screen test's setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val photo = File(app.cacheDir, "pick.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        CutSameReplaceMediaActivityTest.MediaRows.rows = listOf(photo.path)
        Robolectric.setupContentProvider(CutSameReplaceMediaActivityTest.MediaRows::class.java, MediaStore.AUTHORITY)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        k.ak(caller, "//cut_same_select").aV("template_zip_url", zip.path)
            .b("template_data", arrayListOf(CutSameData(id = "v1", duration = 3000, width = 720, height = 1280))).open()
        val screen = Robolectric.buildActivity(CutSameSelectMediaActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = grid(screen.findViewById(com.ixdenor.libcutsame.R.id.fl_gallery_container))!!
        // The album loads in the background, so layout waits until the grid has items and child 0
        // is the picture's cell.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun aNewUserIsShownTheNextStepGuideOnceAPictureIsPicked() {
        pickOnTheSelectScreen()
        // The next-step flag turns false once the guide has been shown, and the loop waits for
        // that change.
        waitFor { !GuideSettings().getCutSameNextStep() }
        // Shown, and marked so that it never shows again.
        assertFalse(GuideSettings().getCutSameNextStep())
        // The guide is still on screen when the check runs.
        assertEquals(GuideManager.STATE_SHOWING, GuideManager.state)
    }

    @Test
    fun aGuideAskedForWhileAnotherShowsComesWithItsCallbackOnceThatOneCloses() {
        val screen = pickOnTheSelectScreen()
        // The next-step guide must be showing before the second guide is asked for.
        waitFor { GuideManager.state == GuideManager.STATE_SHOWING }
        val states = mutableListOf<Int>()
        // A second guide, material.warehouse, is asked for at tv_goto_preview while the first
        // still shows, and its callback records every state it reports.
        GuideManager.show("material.warehouse", screen.findViewById(com.ixdenor.libcutsame.R.id.tv_goto_preview)) { _, state -> states += state }
        shadowOf(Looper.getMainLooper()).idle()
        // Garbage collections run while the second guide waits, and its callback must still fire
        // afterwards.
        repeat(3) { System.gc(); Thread.sleep(50) }
        // Closing the next-step guide brings up the one that waited.
        GuideManager.hideGuide()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the first guide must produce exactly one callback, with state 0, and none before
        // it.
        assertEquals(listOf(0), states)
    }

    @Test
    fun aUserPastTheNewUserGuideIsShownNone() {
        // Marking the new-user guide finished before the screen opens must leave both guide flags
        // unconsumed.
        FuCore.getCore().onNewUserGuideFinished()
        pickOnTheSelectScreen()
        // Both flags stay true, so neither guide was shown.
        assertTrue(GuideSettings().getCutSameNextStep())
        assertTrue(GuideSettings().getCutSameAddMaterial())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePreviewPointsAtTheFirstSlotWithTheClickToEditPopup() {
        val photo = File(app.cacheDir, "red.png")
        // A plain 100×100 bitmap is enough, since this test inspects only the popup.
        photo.outputStream().use { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val slot = CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 720, height = 1280)
        val intent = Intent(app, CutSamePreviewActivity::class.java)
            .putExtra("template_zip_url", zip.path)
            .putParcelableArrayListExtra("template_data", arrayListOf(slot))
        val activity = Robolectric.buildActivity(CutSamePreviewActivity::class.java, intent).setup().get()
        // The guide object and its popup appear after the template loads, so the wait checks both
        // for null.
        waitFor { activity.clickToEditGuide?.popupWindow?.isShowing == true }
        val popup = activity.clickToEditGuide!!.popupWindow
        assertTrue(popup.isShowing)
        // The popup's tip text must be the click_to_edit string.
        assertEquals(app.getString(R.string.click_to_edit), popup.contentView.findViewById<TextView>(R.id.tvGuideTips).text.toString())
        // Tapping the slot does what it asks: the popup closes and is not shown again.
        activity.findViewById<RecyclerView>(com.ixdenor.libcutsame.R.id.smSelectMaterial).getChildAt(0).performClick()
        assertFalse(popup.isShowing)
        // EditGuideSettings now reports that the click-to-edit guide need not show again.
        assertFalse(EditGuideSettings(app).shouldShowGuide())
    }

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and then running the main looper's queued tasks.
     * It returns quietly on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
