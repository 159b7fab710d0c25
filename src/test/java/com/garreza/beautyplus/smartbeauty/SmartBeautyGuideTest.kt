package com.garreza.beautyplus.smartbeauty

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garreza.beautyplus.R
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore
import com.lm.components.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

        SmartBeautyFacade.getInstance().startSmartBeauty(camera, 19)
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(SmartBeautyGuideV4Activity::class.java.name, started.intent.component!!.className)
        assertTrue(SmartBeautyFacade.getInstance().isEnabled)

        val guide = Robolectric.buildActivity(SmartBeautyGuideV4Activity::class.java, started.intent).setup().get()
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

    @Test
    fun theScanFindsTheRecordersFaceComputesTheLevelsAndStoresThemForTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SmartBeautyFacade.getInstance().startSmartBeauty(camera, 19)
        val started = shadowOf(camera).nextStartedActivityForResult

        val guide = Robolectric.buildActivity(SmartBeautyGuideV4Activity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        guide.findViewById<View>(R.id.btn_start_recognition).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric does not draw: the scan view's first frame sets up the detector
        val scanView = guide.findViewById<View>(R.id.rvv_v4)
        scanView.draw(Canvas(Bitmap.createBitmap(scanView.width, scanView.height, Bitmap.Config.ARGB_8888)))

        // the recorder's render thread sends face and smart-beauty results; the face must stay
        // stable for 1.5 s before the levels are applied
        var waited = 0
        while (guide.findViewById<View>(R.id.scanResTv).visibility != View.VISIBLE && waited++ < 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(SmartBeautyResultStore.getInstance().hasRecognition())
        assertNotNull(SmartBeautyFacade.getInstance().result)
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.scanResTv).visibility)
        assertFalse(SmartBeautyFacade.getInstance().isEnabled)
    }
}
