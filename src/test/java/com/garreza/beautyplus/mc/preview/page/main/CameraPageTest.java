package com.garreza.beautyplus.mc.preview.page.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import androidx.test.platform.app.InstrumentationRegistry;

/** The camera page, reached with the terms accepted (start-up init done): its panel buttons open the beauty and filter panels. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class CameraPageTest {

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A touch on the panel button's own effects button, as a finger gives it. */
    static void tap(View panelButton) {
        View button = panelButton.findViewById(R.id.btn_switch_face);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void panelButtonsOpenTheBeautyAndFilterPanels() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(CameraPageTest::openPanels);
    }

    private static void openPanels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainCameraFragment camera = find(activity.getSupportFragmentManager(), MainCameraFragment.class);
        assertNotNull(camera);

        tap(camera.getView().findViewById(R.id.btn_beauty));
        shadowOf(Looper.getMainLooper()).idle();
        BeautyFilterFragment beauty = find(activity.getSupportFragmentManager(), BeautyFilterFragment.class);
        assertTrue(beauty != null && beauty.isVisible());

        tap(camera.getView().findViewById(R.id.btn_filter));
        shadowOf(Looper.getMainLooper()).idle();
        PureFilterFragment filter = find(activity.getSupportFragmentManager(), PureFilterFragment.class);
        assertTrue(filter != null && filter.isVisible());
    }
}
