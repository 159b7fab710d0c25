/*
 * Hosts a PureCameraFragment in a FragmentActivity, wraps it in CameraApiController whose bridge
 * records "picture", "failed" or "video", builds the shutter from its factory, injects the
 * controller and attaches the shutter to a hand-built view tree. A forced press down and up yields
 * one picture; a held press starts recording, and releasing it after a second yields a video, so
 * the results read picture then video.
 */
package com.garreza.beautyplus.mc.preview.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.shutter.module.ShutterButton;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The camera page's shutter (IShutterController) over the camera control: a tap takes a picture that
 * reaches the bridge, a held press records a video that reaches the bridge on release.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewShutterModuleTest {

    @Test
    public void tapTakesAPictureAndHoldRecords() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PureCameraFragment camera = new PureCameraFragment();
        // commitNow attaches the fragment before the controller is built on it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        CameraApiController control = new CameraApiController(camera);
        List<String> results = new ArrayList<>();
        // Results arrive in call order, which the final assert checks.
        control.bridge = new IBridgeController() {
            @Override
            public void onVideoComposeFinish(VideoRecordResult result) {
                results.add("video");
            }

            @Override
            public void onPicComposeFinish(boolean isSuccess, CaptureResult result) {
                results.add(isSuccess ? "picture" : "failed");
            }
        };
        // The controller is resumed before the shutter is attached to it.
        control.onResume();
        FrameLayout root = shutterViews(activity);

        ShutterController shutter = ShutterControllerFactory.newShutterView();
        // The controller is injected before attachView, which hands the shutter its views.
        ShutterControllerMembersInjector.setPreviewController(shutter, control);
        shutter.attachView(root);
        // 600 ms of main-looper time pass before the shutter is asked whether it is available.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertTrue(shutter.isAvailable(activity));

        ShutterButton button = root.findViewById(R.id.btn_shutter);
        // Down then up with no time between them counts as a tap.
        button.forcePressDown();
        button.forcePressUp();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture reports success, so "picture" is the only result.
        assertEquals(List.of("picture"), results);

        // Another 600 ms of main-looper time pass before the held press.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        button.forcePressDown();
        // After 400 ms of main-looper time held down, the control reports it is recording.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertTrue(control.getRecordingState());
        // A video shorter than 800 ms is dropped.
        Thread.sleep(1000);
        // The sleep above is wall-clock time, past the 800 ms a video needs to be kept.
        button.forcePressUp();
        // Polls up to 50 times, 100 ms apart, idling the main looper, and stops once the video
        // result has arrived.
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("picture", "video"), results);
    }

    /** The shutter area of the camera page's layout. */
    private static FrameLayout shutterViews(FragmentActivity activity) {
        // Each view gets an id the shutter looks up in the tree, and the tree is added to the
        // activity's content.
        FrameLayout root = new FrameLayout(activity);
        add(root, new ShutterButton(activity), R.id.btn_shutter);
        add(root, new TextView(activity), R.id.record_times);
        add(root, new ImageView(activity), R.id.record_times_red_point);
        add(root, new LinearLayout(activity), R.id.ly_recall_record);
        add(root, new ImageView(activity), R.id.btn_recall_record);
        add(root, new LinearLayout(activity), R.id.ly_finish_record);
        add(root, new EffectsButton(activity), R.id.btn_finish_record);
        add(root, new FrameLayout(activity), R.id.btn_frag_decorate_save);
        add(root, new TextView(activity), R.id.tv_recall_record);
        add(root, new TextView(activity), R.id.tv_finish_record);
        add(root, new LinearLayout(activity), R.id.recall_video_tip_layout);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(root);
        return root;
    }

    /**
     * The id is set before the view joins the tree.
     */
    private static void add(FrameLayout root, View view, int id) {
        view.setId(id);
        root.addView(view);
    }
}
