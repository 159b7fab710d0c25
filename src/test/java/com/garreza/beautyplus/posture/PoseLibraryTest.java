/*
 * Runs the real camera page in instrumentation-test looper mode, where the main looper has its own
 * thread. It publishes one pose into the effect platform store for the app's effect host. It then
 * taps the pose button and polls until the pose panel's tab strip has tabs. It checks the first
 * tab's title, then reads the pose list back from PostureDataSource to check the item's name and
 * file URL. Every view access goes through runOnMain, and the test thread sleeps between polls so
 * other threads can make progress.
 */
package com.garreza.beautyplus.posture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.posture.database.PostureDataSource;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.google.android.material.tabs.TabLayout;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * The pose library as the camera page shows it: the pose button opens the pose panel, which fetches
 * the effect platform's "pose" channel, keeps it in SQLite and lists its groups as the panel's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class PoseLibraryTest {

    /**
     * runOnMainSync posts the step to the main looper thread and blocks until it has run; idling
     * inside the same call also runs whatever the step posted before control returns.
     */
    private static void runOnMain(Runnable step) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void posePanelFetchesThePoseChannelCachesItInSqliteAndListsItsGroups() throws Exception {
        Effect pose = new Effect();
        pose.setEffectId("501");
        pose.setResourceId("501");
        // The extra's report_name is what the cached item later gives as its name, "lean", as the
        // final assertions check.
        pose.setExtra("{\"report_name\":\"lean\"}");
        pose.setFileUrl(new UrlModel("p501", Collections.singletonList("https://cdn.example/pose501.zip")));
        pose.setIconUrl(new UrlModel("i501", Collections.singletonList("https://cdn.example/pose501.png")));
        // The first tab's text is later compared with "Duo", the display argument published here.
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("pose", "duo", "Duo", pose, null);

        // A one-element array lets a lambda that runs on the main thread hand its result back,
        // since captured locals must be effectively final.
        MainActivity[] page = new MainActivity[1];
        runOnMain(() -> page[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        runOnMain(() -> {
            View button = page[0].findViewById(R.id.btn_pos);
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this
            // is a down at time 0 and an up at 50 ms on point (1, 1): a tap sent straight to the
            // button.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        });

        TabLayout[] tabs = new TabLayout[1];
        // Polls up to 250 times with 20 ms sleeps, about 5 s of wall time, until the tab strip
        // exists and holds at least one tab.
        for (int i = 0; i < 250 && (tabs[0] == null || tabs[0].getTabCount() == 0); i++) {
            Thread.sleep(20);
            runOnMain(() -> {
                ViewGroup pager = page[0].findViewById(R.id.tp_viewpager);
                // The tab strip is the second child of the pager's first child; while the pager is
                // not inflated the result stays null and the loop keeps polling.
                tabs[0] = pager == null ? null : (TabLayout) ((ViewGroup) pager.getChildAt(0)).getChildAt(1);
            });
        }
        String[] firstTab = new String[1];
        // String.valueOf also copes with a null CharSequence, turning it into the text "null"
        // instead of throwing.
        runOnMain(() -> firstTab[0] = String.valueOf(tabs[0].getTabAt(0).getText()));
        assertEquals("Duo", firstTab[0]);

        // The pose is read from the data source, not the panel, so these checks show that what was
        // fetched was also written to storage.
        IPostureProvider cached = PostureDataSource.getInstance().loadPosture();
        assertEquals("lean", cached.getPosturesOfGroup(1L).get(0).getName());
        assertEquals("https://cdn.example/pose501.zip", cached.getPosturesOfGroup(1L).get(0).getResourceUrl());
    }
}
