/*
 * Walks the app's first screens under Robolectric and gathers layout faults instead of stopping at
 * the first. Steps run on the main thread through onMain. start builds each screen from the intent
 * the previous tap recorded, touch taps a control, and check walks a window's views, adding each
 * visible clickable control to checked and each problem to faults. Both lists are judged only at
 * the end.
 */
package com.garreza.beautyplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp: from the launcher,
 * "agree" on the privacy dialog, then the home screen's camera, settings and editor buttons. Each
 * shown control has a size, lies on the screen and takes a finger's touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Shared by all steps; the test fails once, with every message joined.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Each clickable control examined, as "screen: name", whatever its outcome.
     */
    private final List<String> checked = new ArrayList<>();
    /**
     * Assigned inside step lambdas, which cannot assign locals, and read by later steps.
     */
    private Activity launcher;
    private Activity home;

    @Test
    public void controlsOfTheFirstScreensAreReachedByTouch() {
        onMain(() -> {
            Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            launcher = start(start);
            // Checked while the dialog is up, before agree is tapped.
            View legal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            check("privacy dialog", legal);
            touch(legal.findViewById(R.id.dialog_agree_btn));
        });
        onMain(() -> {
            home = start(shadowOf(launcher).getNextStartedActivity());
            check("home", home.getWindow().getDecorView());
        });
        // Home button resource names, each paired with the simple class name it must open; the ids
        // are resolved with getIdentifier at run time.
        String[][] ways = {{"btn_camera", "MainActivity"}, {"btn_settingg", "AppSettingsActivity"}, {"btn_editor", "GalleryEntryUI"}};
        for (String[] way : ways) {
            onMain(() -> {
                touch(home.findViewById(home.getResources().getIdentifier(way[0], "id", home.getPackageName())));
                // screens opened before may start others meanwhile: the one sought is the one the touch opens
                Intent next = null;
                // Up to 50 rounds of 100 ms of looper time; each round drains the recorded starts,
                // dropping other classes, until one ends in "." plus the sought name.
                for (int i = 0; i < 50 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    for (Intent started; next == null && (started = nextStarted()) != null; ) {
                        next = started.getComponent().getClassName().endsWith("." + way[1]) ? started : null;
                    }
                }
                assertTrue(way[0] + " opens " + way[1], next != null);
                Activity screen = start(next);
                check(way[1], screen.getWindow().getDecorView());
                // Checked only when showing and owned by the new screen, so a dialog from an
                // earlier step is not checked again under this name.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
                    check(way[1] + " dialog", dialog.getWindow().getDecorView());
                }
            });
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // A screen with no clickable control recorded fails here even with no faults; the ": "
        // suffix keeps one screen name from matching another that merely starts with it.
        for (String screen : new String[]{"privacy dialog", "home", ways[0][1], ways[1][1], ways[2][1]}) {
            assertTrue(screen + " in " + checked, checked.stream().anyMatch(name -> name.startsWith(screen + ": ")));
        }
    }

    private Intent nextStarted() {
        // Plain starts first, then starts for a result; null once both are empty.
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started == null) {
            ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
            started = forResult == null ? null : forResult.intent;
        }
        return started;
    }

    /**
     * Runs the step on the main thread and waits till it has run. Past "agree", the idle that first
     * runs the crash guard stays in its nested loop, which runs the later steps: so each step is
     * handed over from a thread of its own, and the wait is for the step, not for that idle.
     */
    private static void onMain(Runnable step) {
        // The latch and one-slot array carry completion and any error back to the waiting test
        // thread.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Thread caller = new Thread(() -> InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            // Catching Throwable keeps a failed assert in the step from being lost on the main
            // thread; it is rethrown below.
            try {
                step.run();
            } catch (Throwable e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        }));
        // Daemon, so a caller still blocked after the timeout does not keep the JVM alive.
        caller.setDaemon(true);
        caller.start();
        try {
            assertTrue("the step ran", done.await(120, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    private static Activity start(Intent intent) {
        try {
            // setup takes the activity through create, start, resume and visible; a second of
            // looper time then runs work it posted.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap at the view's centre, given to its window. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // An 80 by 40 px view at (100, 200) is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root, so the framework's own hit testing picks the receiver.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view that a finger's touch at (x, y) reaches: the end of the window's touch-target chain. */
    private static View touchTarget(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        View target = root;
        Object next;
        // Each ViewGroup that took the down holds its receiving child in its first touch target;
        // following these from the root ends at the deepest view that took the touch.
        while (target instanceof ViewGroup && (next = ReflectionHelpers.getField(target, "mFirstTouchTarget")) != null) {
            target = ReflectionHelpers.getField(next, "child");
        }
        // Cancel rather than up ends the probe without a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        return target;
    }

    private static String name(View view) {
        try {
            // A view with no id, or with an id not in the resources, throws here and is named by
            // its class.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName();
        }
    }

    private void check(String screen, View root) {
        check(screen, root, root, root.getWidth(), root.getHeight(), false);
    }

    private void check(String screen, View root, View view, int width, int height, boolean scrolled) {
        // Skips an invisible or gone view together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The centre must lie inside the root: with a root 1080 px wide, a 100 px control at x
        // 1040 has its centre at 1090, off the screen.
        boolean onScreen = x >= 0 && y >= 0 && x < width && y < height;
        // Off-screen controls inside a scrolling container are passed over, since scrolling can
        // bring them in.
        if (view.isClickable() && view.isEnabled() && !(scrolled && !onScreen)) {
            String name = screen + ": " + name(view);
            checked.add(name);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!onScreen) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else {
                View target = touchTarget(root, x, y);
                // Climbing from the touched view, reaching this control means the touch landed on
                // it or on a child; null means another view took it.
                while (target != null && target != view) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                if (target == null) {
                    faults.add(name + " is not reached by a touch");
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Only the descendants of a scrolling container count as scrolled; the container
            // itself was judged by its parent's flag.
            boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) view).getChildAt(i), width, height, scrolls);
            }
        }
    }
}
