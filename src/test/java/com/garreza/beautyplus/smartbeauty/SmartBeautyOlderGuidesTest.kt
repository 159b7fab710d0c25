/*
 * Covers the V3 and V1 guides, each test getting fresh singletons and granted camera and storage
 * permission from @Before. The V3 test starts recognition and draws the scan view once. It then
 * polls until the tips text shows and checks that a recognition was stored, the scan view is gone
 * and no face counts as detected. It also checks that the guide finishes 1.5 s later. The V1 test
 * starts recognition without ever drawing a frame and lets SmartBeautyPresenter.TIMEOUT_MS of
 * looper time pass. It expects the recognition view hidden and nothing stored until the ignore
 * button is tapped.
 */
package com.garreza.beautyplus.smartbeauty

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.garreza.beautyplus.R
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore
import com.lm.components.utils.Utils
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmartBeautyOlderGuidesTest {

    @Before
    fun noScanStoredYet() {
        FreshSmartBeautyStores.reset()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun theV3GuideScansTheRecordersFaceComputesTheLevelsAndCloses() {
        val guide = Robolectric.buildActivity(SmartBeautyGuideV3Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        guide.findViewById<View>(R.id.btn_start_recognition).performClick()
        // Idling after the click runs the work it posted, so the scan view's visibility is checked
        // only after that work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val scanView = guide.findViewById<View>(R.id.rvv_v3)
        assertEquals(View.VISIBLE, scanView.visibility)
        // Robolectric does not draw: the scan view's first frame sets up the detector
        scanView.draw(Canvas(Bitmap.createBitmap(scanView.width, scanView.height, Bitmap.Config.ARGB_8888)))

        var waited = 0
        // waited++ < 100 allows up to 100 rounds of a 20 ms sleep plus 100 ms of looper time, so
        // up to 10 s of looper time, before the assertions run.
        while (guide.findViewById<View>(R.id.tv_tips).visibility != View.VISIBLE && waited++ < 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.tv_tips).visibility)
        assertTrue(SmartBeautyResultStore.getInstance().hasRecognition())
        assertEquals(View.GONE, guide.findViewById<View>(R.id.rvv_v3).visibility)
        // the stand-in camera's grey frame reads as a male face: only a female face's levels
        // are kept and applied
        assertFalse(SmartBeautyFacade.getInstance().isDetected)
        // The guide does not close as soon as the tips appear; 1500 ms more of looper time must
        // pass before it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theV1GuideWithoutAFaceShowsTheFailureAfterTenSecondsAndIgnoringEndsIt() {
        val guide = Robolectric.buildActivity(SmartBeautyGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_start_recognition).performClick()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.recognition).visibility)

        // TIMEOUT_MS is an Int, so it is widened to Long for Duration.ofMillis; exactly that much
        // looper time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SmartBeautyPresenter.TIMEOUT_MS.toLong()))
        assertEquals(View.GONE, guide.findViewById<View>(R.id.recognition).visibility)
        // A timed-out scan stores nothing by itself; only the ignore tap below marks the
        // recognition done.
        assertFalse(SmartBeautyResultStore.getInstance().hasRecognition())
        guide.findViewById<View>(R.id.tv_ignore).performClick()
        assertTrue(guide.isFinishing)
        assertTrue(SmartBeautyResultStore.getInstance().hasRecognition())
    }
}
