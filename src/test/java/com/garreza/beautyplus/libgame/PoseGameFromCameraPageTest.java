/*
 * Drives the pose game from the camera page under Robolectric, with the test body off the main
 * thread in instrumentation-test looper mode. It publishes an effect with id 9016 and an order of
 * 16 to the effect store's "game" channel, opens the camera page, and waits until GameFacade
 * reports 9016 for order 16. It then taps the pose button, clicks the second icon in the pose
 * panel, and presses play in the latest dialog. Finally it polls the page's started activities
 * until the game screen's intent appears, and checks that the intent carries the same effect.
 */
package com.garreza.beautyplus.libgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.libgame.view.GameActivity;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pose game, started as a user starts it on the camera page: the pose button opens the pose
 * panel, its game icon shows the game's start dialog, and "play" launches the game prefetched
 * from the "game" channel (order 16) into the game screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class PoseGameFromCameraPageTest {

    /**
     * Sends a down at time 0 and an up at 50 ms, both at (1, 1), so the tap goes through the
     * view's touch dispatch rather than straight to its click listener.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Posts the step to the main thread and blocks until it returns, then drains the main looper
     * inside the same run, so work the step posted has finished before the next line on the test
     * thread.
     */
    private static void runOnMain(Runnable step) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void thePosePanelsGameIconStartsThePrefetchedPoseGame() throws Exception {
        FreshPageState.trackActivitiesOf(RuntimeEnvironment.getApplication());
        // The camera page is built with these permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The order of 16 in the extra is the number later passed to getGameText, and 9016 is the
        // id the test expects back from it and in the game screen's intent.
        Effect game = new Effect();
        game.setEffectId("9016");
        game.setId("9016");
        game.setName("pose game");
        game.setExtra("{\"order\":16}");
        // Published before the page is built, so the prefetch the page starts on opening can find
        // it.
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("game", "all", "All", game, null);

        // A one-element array lets the lambda that runs on the main thread hand the built activity
        // back to the test thread.
        MainActivity[] page = new MainActivity[1];
        runOnMain(() -> page[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        // the camera page prefetches the "game" channel when it opens
        for (int i = 0; i < 250 && !"9016".equals(GameFacade.INSTANCE.getGameText(16)); i++) {
            Thread.sleep(20);
        }
        assertEquals("9016", GameFacade.INSTANCE.getGameText(16));

        // The panel opens in its own main-thread run, so it is laid out before its icons are
        // looked up in the next one.
        runOnMain(() -> tap(page[0].findViewById(com.garreza.beautyplus.R.id.btn_pos)));
        runOnMain(() -> {
            // The game icon is found by position: the second child of fl_image holds the icons,
            // and the game icon is its second child, so a change in that order breaks this lookup.
            ViewGroup icons = (ViewGroup) ((ViewGroup) page[0].findViewById(com.garreza.beautyplus.R.id.fl_image)).getChildAt(1);
            icons.getChildAt(1).performClick();
        });
        // Null here means the icon showed no dialog.
        Dialog start = ShadowDialog.getLatestDialog();
        assertNotNull(start);
        // This R is the libgame package's own, unlike the app's R used for the page's views above.
        runOnMain(() -> start.findViewById(R.id.btn_play).performClick());

        Intent[] started = new Intent[1];
        // Play starts the game asynchronously, so this polls for up to about 5 s;
        // peekNextStartedActivity reads the queue on the main thread without removing the intent.
        for (int i = 0; i < 250 && started[0] == null; i++) {
            Thread.sleep(20);
            runOnMain(() -> started[0] = shadowOf(page[0]).peekNextStartedActivity());
        }
        assertEquals(GameActivity.class.getName(), started[0].getComponent().getClassName());
        // The effect reaches the game screen as the parcelable extra "extra_effect_resource".
        assertEquals("9016", started[0].<Effect>getParcelableExtra("extra_effect_resource").getEffectId());
    }
}
