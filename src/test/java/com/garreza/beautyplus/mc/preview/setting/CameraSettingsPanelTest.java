/*
 * Inflates the camera settings layout into a bare activity, builds PreviewSettingPanelImpl on it
 * with a listener that records each call as a string, and taps buttons by dispatching touch
 * events. It checks the panel's visibility, item selection, the listener calls and the stored
 * composition preference, then destroys the panel, inflates a fresh page into the same activity
 * and checks that a new panel reads the stored choices back.
 */
package com.garreza.beautyplus.mc.preview.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;
import com.garreza.beautyplus.mc.preview.setting.module.panel.PreviewSettingPanelImpl;
import com.lemon.faceu.common.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera page's settings panel as SettingController builds it on the page's views: the
 * setting button opens the panel, the timer and composition-line choices are stored, and a new
 * page reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsPanelTest {
    /**
     * Both listeners append here, each entry holding the method name and, where there is one, its
     * boolean argument.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void timerAndCompositionLinesAreStoredAndReadBack() {
        // A plain Activity is enough: the panel only needs the inflated layout's views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = open(activity);
        PreviewSettingPanelImpl panel = new PreviewSettingPanelImpl(page, listener());

        // Opening the panel shows its content and leaves item 2 selected.
        tap(page.findViewById(R.id.btn_camera_setting));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_camera_setting_content).getVisibility());
        assertTrue(panel.isItemSelected(2));
        // Runs what opening posted before the next taps.
        shadowOf(Looper.getMainLooper()).idle();

        // One tap on the timer button sets item 3's selection state to 1.
        tap(page.findViewById(R.id.btn_camera_time_lapse));
        assertEquals(1, panel.getSelectionState(3));
        tap(page.findViewById(R.id.btn_composition));
        // Of the three taps only opening the panel reaches the listener; the timer and composition
        // taps call nothing on it.
        assertEquals(List.of("setSettingPanelShown true"), calls);
        // The composition choice is stored as 1 under "sys_camera_composition"; 0 is read when
        // nothing is stored.
        assertEquals(1, PreferenceStore.getInstance().getInt("sys_camera_composition", 0));
        // The first panel is destroyed before the second page is opened.
        panel.onDestroy();

        // PreferenceStore outlives the page, so the new panel starts from the choices stored
        // above.
        View nextPage = open(activity);
        PreviewSettingPanelImpl next = new PreviewSettingPanelImpl(nextPage, listener());
        assertEquals(1, next.getSelectionState(3));
        assertTrue(nextPage.findViewById(R.id.btn_composition).isSelected());
    }

    /**
     * Inflates without a parent, sets the result as the content view, and idles so the work posted
     * by layout has run.
     */
    private View open(Activity activity) {
        View page = LayoutInflater.from(activity).inflate(R.layout.layout_camera_setting, null);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Down and up at the same time and at local point (1, 1) make a quick tap inside the view.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private CameraSettingsListener listener() {
        return new CameraSettingsListener() {
            public void onPanelStateChanged(boolean isVisible) { calls.add("onPanelStateChanged " + isVisible); }
            public void setSettingPanelShown(boolean isEnable) { calls.add("setSettingPanelShown " + isEnable); }
            public void updateCameraConfig() { calls.add("updateCameraConfig"); }
            public void onSwitchCamera() { calls.add("onSwitchCamera"); }
            public void onClearLongVideo() { calls.add("onClearLongVideo"); }
            public void onStoragePermissionDenied() { }
            public void onGridChanged(int position, int ratioType) { calls.add("onGridChanged"); }
            public void onOpenGallery(String label) { calls.add("onOpenGallery"); }
            public void onBackgroundBlurChanged(boolean on, float level) { calls.add("onBackgroundBlurChanged"); }
            public void onBlurLevelChanged(float level) { calls.add("onBlurLevelChanged"); }
            public void onLightSwitched(boolean isActive) { calls.add("onLightSwitched " + isActive); }
        };
    }
}
