package com.garreza.beautyplus.smartbeauty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garreza.beautyplus.libgame.FreshPageState;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.faceu.common.beauty.SmartBeautyConfigHolder;
import com.lemon.faceu.common.beauty.SmartBeautyReporter;
import com.lemon.faceu.common.event.CameraFirstFrameEvent;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.common.prefs.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The smart-beauty loop on the camera page: a new user in the guide's group gets the V4 face scan
 * 1.5 s after the camera's first frame; the levels a scan stores become the camera's beauty levels.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class SmartBeautyFromCameraPageTest {

    private static void runOnMain(Runnable step) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(step);
    }

    @After
    public void noScanLeftForLaterTests() {
        SmartBeautyConfigHolder.setConfig(null);
    }

    @Test
    public void theCameraPageStartsTheScanAndTheStoredLevelsBecomeTheCamerasBeautyLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        FreshSmartBeautyStores.INSTANCE.reset();
        FreshPageState.trackActivitiesOf(app);
        FreshPageState.dropListeners(CameraFirstFrameEvent.ID);
        PreferenceHelper.getInstance(app).putInt("smart_beauty_group", 1);

        MainActivity[] page = new MainActivity[1];
        runOnMain(() -> page[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        // the preview's first frame, as the camera's frame callback posts it (the page's camera
        // does not open under Robolectric)
        runOnMain(() -> EventBus.getInstance().post(new CameraFirstFrameEvent()));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        for (int i = 0; i < 250 && started[0] == null; i++) {
            Thread.sleep(20);
            runOnMain(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                started[0] = shadowOf(page[0]).peekNextStartedActivityForResult();
            });
        }
        assertEquals(SmartBeautyGuideV4Activity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(19, started[0].requestCode);

        // the scan of a woman's face stores its levels (the stand-in camera's grey frame reads as
        // a man, whose levels are not kept), and the guide hands the camera back
        SmartBeautyResultStore.getInstance().saveResult(
                new SmartBeautyResult(true, 40, 30, 55, 20, 10, 25, 15, 5, 12, 8, 35, 18, 22, 6, 14));
        runOnMain(() -> shadowOf(page[0]).receiveResult(started[0].intent, android.app.Activity.RESULT_OK, null));

        // the levels the camera applies for the page's beauty effect (60006)
        SmartBeautyReporter.BeautyParams beauty = SmartBeautyReporter.getBeautyParams(60006L);
        assertEquals(55, beauty.getValue90004());
        assertEquals(40, beauty.getValue90002());
        assertEquals(14, beauty.getValue90009());
    }
}
