/*
 * Drives the shutter module and its button under Robolectric, using the main looper's virtual
 * clock to decide how long each press lasts. The first test hangs every view the module needs
 * under one root, each with its id. It binds a listener that appends each callback's name to a
 * list, then stands for a press with startCapture and for a release with enableShutter, moving the
 * clock between them. The second test drives a lone ShutterButton with forcePressDown and
 * forcePressUp and reads its record angle after release. Both tests let 600 ms of looper time pass
 * before the first press.
 */
package com.garreza.beautyplus.mc.preview.shutter.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.EffectsButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The shutter area of the camera page: a short press takes a picture, a press held past 300 ms
 * records a video until it is released.
 */
@RunWith(RobolectricTestRunner.class)
public class ShutterModuleTest {

    @Test
    public void tapTakesAPictureAndHoldRecordsAVideo() {
        // setup() takes the activity through create, start and resume, so it has a window ready to
        // take the content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The module is handed only root, so each view it works with must already be a child of
        // root, carrying its id, before the module is constructed.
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
        // Attaching root to the activity's window puts the views in a live hierarchy before the
        // module binds to them.
        activity.setContentView(root);

        ShutterModule module = new ShutterModule(root, ShutterButton.TYPE_NORMAL, null);
        // The list keeps callbacks in the order they arrive, so each assertion checks both which
        // callbacks fired and in what order.
        List<String> calls = new ArrayList<>();
        module.setShutterListeners(new ShutterButton.ShutterNormalVideoListener() {
            @Override
            public boolean isRecordBlocked() {
                // Returning false lets the held press go on to record; the second assertion
                // expects "record start" to follow.
                return false;
            }

            @Override
            public void onRecordStart() {
                calls.add("record start");
            }

            @Override
            public void onRecordStop() {
                calls.add("record stop");
            }

            @Override
            public void onTakePicture() {
                calls.add("picture");
            }
        }, null);
        // Binding leaves the shutter unclickable until the page enables it.
        module.setPressable(true);
        // Under Robolectric's default looper the clock moves only when the test advances it, so
        // this idle is the only time that passes before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);

        // No looper time passes between press and release, so this press lasts 0 ms, under 300 ms,
        // and only onTakePicture fires.
        module.startCapture();
        module.enableShutter();
        assertEquals(List.of("picture"), calls);

        // A press held past 300 ms records until it is released.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        module.startCapture();
        // 400 ms of looper time pass while the press is held; 400 is more than 300, so
        // onRecordStart runs before the release, and enableShutter then brings onRecordStop.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        module.enableShutter();
        assertEquals(List.of("picture", "record start", "record stop"), calls);
    }

    @Test
    public void releasingAHeldPressStopsTheProgressRing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShutterButton button = new ShutterButton(activity);
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);

        // A 400 ms hold passes the 300 ms mark, so the button has started recording and its ring
        // has something to reset.
        button.forcePressDown();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        button.forcePressUp();
        // The 500 ms after release give posted work and animations on the main looper time to run
        // before the angle is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // A delta of 0 means the angle must be exactly zero, not merely close to it.
        assertEquals(0f, button.getRecordAngel(), 0f);
    }

    /**
     * The id is set before the view is added, so root.findViewById can find the view as soon as it
     * is attached.
     */
    private static void add(FrameLayout root, View view, int id) {
        view.setId(id);
        root.addView(view);
    }
}
