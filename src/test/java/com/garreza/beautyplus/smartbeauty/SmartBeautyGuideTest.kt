/*
 * Starts the V4 guide through SmartBeautyFacade from a plain AppCompatActivity, then builds the
 * guide from the intent that was started. It taps start and checks that the scan view and the exit
 * button show. It then taps skip and checks that the guide finishes, a recognition is stored and
 * the facade is disabled. The @Before reset gives each run fresh singletons, so no earlier scan is
 * found.
 */
package com.garreza.beautyplus.smartbeauty

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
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

@RunWith(RobolectricTestRunner::class)
class SmartBeautyGuideTest {

    @Before
    fun noScanStoredYet() {
        FreshSmartBeautyStores.reset()
    }

    @Test
    fun theGuideOpensFromTheFacadeStartsTheScanAndSkippingEndsTheGuide() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // 19 is passed as the request code; the facade starts the guide for a result, which
        // nextStartedActivityForResult then takes off the queue.
        SmartBeautyFacade.getInstance().startSmartBeauty(camera, 19)
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(SmartBeautyGuideV4Activity::class.java.name, started.intent.component!!.className)
        // The facade stays enabled while the guide is open; the end of the test checks that
        // skipping turns it off.
        assertTrue(SmartBeautyFacade.getInstance().isEnabled)

        val guide = Robolectric.buildActivity(SmartBeautyGuideV4Activity::class.java, started.intent).setup().get()
        // Idling runs work posted while the guide was created before the start button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        guide.findViewById<View>(R.id.btn_start_recognition).performClick()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.rvv_v4).visibility)
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.exitBtn).visibility)

        // skipping completes the recognition, so the guide is not offered again
        guide.findViewById<View>(R.id.skipBtn).performClick()
        assertTrue(guide.isFinishing)
        assertTrue(SmartBeautyResultStore.getInstance().hasRecognition())
        assertFalse(SmartBeautyFacade.getInstance().isEnabled)
    }
}
