/*
 * Runs the camera page and the V4 guide activity end to end, with the main looper on its own
 * thread. Setup grants camera, storage and audio permission and resets the process-wide
 * smart-beauty singletons and the first-frame flag. It also drops earlier first-frame listeners
 * and puts the user in group 1, and the page then starts the guide for a result. The guide is
 * built from that intent, its scan is started, and its scan view is drawn once. Once it finishes,
 * its result is handed back to the page. The assertions then follow the stored levels into
 * BeautyLevelStore and on into the live composer's parameters.
 */
package com.garreza.beautyplus.smartbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.libgame.FreshPageState;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.mc.preview.page.main.CameraPageTest;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.reqeuest.LocalConfig;
import com.lemon.faceu.common.beauty.SmartBeautyConfigHolder;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.event.CameraFirstFrameEvent;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.plugin.effect.composer.ComposerParam;
import com.lemon.faceu.plugin.file.CommonEffectUtil;
import com.ss.android.vesdk.VERecorder;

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
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The smart-beauty loop on the camera page: a new user in the guide's group gets the V4 face scan
 * 1.5 s after the camera's first frames; the scan finishes, and the levels it stores become the
 * camera's beauty levels.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class SmartBeautyFromCameraPageTest {

    /**
     * Runs the step on the main looper thread and waits for it, but does not drain the looper;
     * idleUntil does that.
     */
    private static void runOnMain(Runnable step) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(step);
    }

    /**
     * Polls up to 250 times: each round sleeps 20 ms, advances the main looper by 100 ms and
     * checks the condition on the main thread. That allows up to 25 s of looper time and at least
     * 5 s of wall time. It returns quietly if the condition is never met, so callers assert
     * afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 250 && !met[0]; i++) {
            Thread.sleep(20);
            runOnMain(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                met[0] = done.getAsBoolean();
            });
        }
    }

    /**
     * Puts the static config holder and the recorder's scene colour back to their defaults, so
     * later tests in the same process do not inherit this test's scan.
     */
    @After
    public void noScanLeftForLaterTests() {
        SmartBeautyConfigHolder.setConfig(null);
        VERecorder.sceneColor = Color.GRAY;
    }

    @Test
    public void theCameraPageStartsTheScanAndTheStoredLevelsBecomeTheCamerasBeautyLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Runs before the page is built, so the page reads this application's preferences and
        // treats its first frames as new.
        FreshSmartBeautyStores.INSTANCE.reset();
        FreshPageState.trackActivitiesOf(app);
        FreshPageState.dropListeners(CameraFirstFrameEvent.ID);
        // The group is written after the reset, so it goes into this application's preferences
        // through a fresh helper rather than into an earlier test's.
        PreferenceHelper.getInstance(app).putInt("smart_beauty_group", 1);

        MainActivity[] page = new MainActivity[1];
        runOnMain(() -> page[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // peek does not consume the started intent, and the loop keeps the looper moving past the
        // delay the page waits after its first frames before starting the guide.
        idleUntil(() -> (started[0] = shadowOf(page[0]).peekNextStartedActivityForResult()) != null);
        assertEquals(SmartBeautyGuideV4Activity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(19, started[0].requestCode);

        // a darker face than the stand-in camera's grey, which reads as a man, whose levels are not kept
        VERecorder.sceneColor = Color.DKGRAY;
        // the scan runs on the guide's camera until the guide finishes with its picture taken
        Activity[] guide = new Activity[1];
        runOnMain(() -> {
            // The guide is built from the intent the page started, so it gets whatever extras the
            // page put in it.
            guide[0] = Robolectric.buildActivity(SmartBeautyGuideV4Activity.class, started[0].intent).setup().get();
            guide[0].findViewById(R.id.btn_start_recognition).performClick();
        });
        runOnMain(() -> {
            // The draw runs in a second main-thread step, after the click's step has returned;
            // Bitmap.createBitmap throws if the view's width or height is still zero.
            View scanView = guide[0].findViewById(R.id.rvv_v4);
            scanView.draw(new Canvas(Bitmap.createBitmap(scanView.getWidth(), scanView.getHeight(), Bitmap.Config.ARGB_8888)));
        });
        // Looper time keeps moving until the guide calls finish, which happens only once its scan
        // is done.
        idleUntil(guide[0]::isFinishing);
        assertTrue(guide[0].isFinishing());
        // receiveResult delivers the guide's result code and data to the page as a returned
        // activity result, starting the page's handling of the finished scan.
        runOnMain(() -> shadowOf(page[0]).receiveResult(started[0].intent, shadowOf(guide[0]).getResultCode(),
                shadowOf(guide[0]).getResultIntent()));

        // the scan is stored, so the guide is not offered again, and the camera applies its stored
        // levels for the page's beauty effect (60006)
        assertTrue(SmartBeautyResultStore.getInstance().hasRecognition());
        // With a recognition stored, the facade is no longer enabled, so the guide is not started
        // again.
        assertFalse(SmartBeautyFacade.getInstance().isEnabled());
        SmartBeautyResult stored = SmartBeautyResultStore.getInstance().getResult();
        assertTrue(stored.getBigEyeLevel() > 0);
        BeautyLevelStore.BeautyParams beauty = BeautyLevelStore.getBeautyParams(60006L);
        // The stored levels are copied into the beauty parameters unchanged, big eye and cut face
        // each under its own value field.
        assertEquals(stored.getBigEyeLevel(), beauty.getValue90004());
        assertEquals(stored.getCutFaceLevel(), beauty.getValue90002());
        // the open camera's face effect takes them when the scan completes
        String face = EffectInfoRepository.getInstance().getEffectInfo(LocalConfig.FACE_ID).getUnzipUrl();
        Map<String, ComposerParam> camera = CameraPageTest.composer(page[0]).getComposerParamMap();
        // The composer keys join the face effect's unzip path with the tag for each id. The values
        // are the stored levels divided by 100, so a stored level of 40 would read 0.4, within
        // 0.001.
        assertEquals(stored.getBigEyeLevel() / 100f, camera.get(face + CommonEffectUtil.INSTANCE.getTagById(90004L)).getValue(), 0.001f);
        assertEquals(stored.getCutFaceLevel() / 100f, camera.get(face + CommonEffectUtil.INSTANCE.getTagById(90002L)).getValue(), 0.001f);
    }
}
