/*
 * Exercises the settings screen through its real views. Each test builds AppSettingsActivity with
 * Robolectric, clicks rows by id, and checks the text shown, the values left in PreferenceStore
 * and shared constants, or the intent the activity started. The private helpers tap a preference's
 * switch, take the next started intent, and resolve an intent to its activity class, so explicit
 * and implicit intents can both be compared by class name. The test that changes process-wide
 * state restores it in a finally block.
 */
package com.garreza.beautyplus.basisplatform.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.basisplatform.notifysetting.NotificationSettingActivity;
import com.garreza.beautyplus.uimodule.preference.SwitchPreference;
import com.garreza.beautyplus.webjs.WebJSActivity;
import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

/**
 * The settings screen: the size of the app's file caches, and clearing empties them; the capture
 * switches are kept and shown again; the items open the notification settings, feedback and the
 * policy pages; the gallery path item changes the save folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        FileCache cache = FileCacheRegistry.getDefaultCache();
        // 300 * 1024 bytes is 307200; divided by 1024 * 1024 that is about 0.29, which shows to
        // one decimal as 0.3 MB.
        assertTrue(FileCacheRegistry.writeStream(new ByteArrayInputStream(new byte[300 * 1024]), cache, "photo", true));

        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_setting_cache_size);
        assertEquals("0.3 MB", size.getText().toString());

        // The clear finishes asynchronously, so the loop sleeps 20 ms and drains the main looper
        // up to 100 times (about 2 s) until the label reads 0.0 MB.
        activity.findViewById(R.id.rl_setting_clear_cache).performClick();
        for (int i = 0; i < 100 && !"0.0 MB".equals(size.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("0.0 MB", size.getText().toString());
        // Checks the cache object itself as well as the label, so a label update without real
        // deletion would fail.
        assertEquals(0, cache.getSize());
    }

    @Test
    public void switchesAreKeptAndShownAgain() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Each tap flips one switch from its default; the asserts below show HQ capture ending on
        // and shutter sound and watermark ending off.
        tap(activity, R.id.sp_setting_hq_capture);
        tap(activity, R.id.sp_setting_shutter_sound);
        tap(activity, R.id.sp_setting_watermark);
        // the camera's HQ capture reads 20171; no watermark is "empty"
        assertEquals(1, PreferenceStore.getInstance().getInt(20171, 0));
        assertEquals("empty", AppSettingPresenterImpl.getWatermarkState());

        // A second, fresh activity reads the stored settings, proving the states persisted rather
        // than living only in the first activity's views.
        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertTrue(((SwitchPreference) again.findViewById(R.id.sp_setting_hq_capture)).isChecked());
        assertFalse(((SwitchPreference) again.findViewById(R.id.sp_setting_shutter_sound)).isChecked());
        assertFalse(((SwitchPreference) again.findViewById(R.id.sp_setting_watermark)).isChecked());
    }

    @Test
    public void itemsOpenNotificationsFeedbackAndPolicyPages() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        activity.findViewById(R.id.tv_setting_notification).performClick();
        assertEquals(NotificationSettingActivity.class.getName(), opened(activity).getComponent().getClassName());

        activity.findViewById(R.id.tv_setting_feedback).performClick();
        Intent feedback = opened(activity);
        // Compared through resolve, which maps the intent to an activity class whether or not it
        // names a component.
        assertEquals(WebJSActivity.class.getName(), resolve(activity, feedback));
        assertTrue(feedback.getBooleanExtra("web_js_activity_arg_has_feedback", false));

        activity.findViewById(R.id.tv_setting_privacy_policy).performClick();
        Intent privacy = opened(activity);
        assertEquals(WebJSActivity.class.getName(), resolve(activity, privacy));
        assertEquals(DefaultUrls.getDefaultPolicy(), privacy.getStringExtra("web_js_activity_arg_page_url"));

        activity.findViewById(R.id.tv_setting_service_clause).performClick();
        // For the terms page only the URL extra is compared, read straight from the started
        // intent.
        assertEquals(DefaultUrls.getDefaultTermsUrl(), opened(activity).getStringExtra("web_js_activity_arg_page_url"));
    }

    @Test
    public void galleryPathItemChangesTheSaveFolderAfterConfirming() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        activity.findViewById(R.id.tv_setting_gallery_path).performClick();
        Intent pathIntent = opened(activity);
        assertEquals(ConfigGalleryPathActivity.class.getName(), resolve(activity, pathIntent));

        String before = Constants.sdcardCameraDir;
        ConfigGalleryPathActivity page = Robolectric.buildActivity(ConfigGalleryPathActivity.class, pathIntent).setup().get();
        ViewGroup folders = page.findViewById(R.id.ll_save_path_list);
        // The last folder row is tapped; the asserts show that this choice selects
        // Constants.ulikeDir.
        folders.getChildAt(folders.getChildCount() - 1).performClick();
        // The dialog is reached by position: the content view's first child, then its third child
        // (a row of buttons), then that row's second child, which is clicked as the confirm
        // button.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(2)).getChildAt(1).performClick();
        // Resetting key 20143 and sdcardCameraDir in finally keeps the changed save folder out of
        // later tests even when an assert fails.
        try {
            assertEquals(Constants.ulikeDir, PreferenceStore.getInstance().getString(20143, ""));
            assertEquals(Constants.ulikeDir, CommonFileUtils.getSpecialCameraPath(page));
        } finally {
            PreferenceStore.getInstance().setString(20143, "");
            Constants.sdcardCameraDir = before;
        }
    }

    /** Taps the switch inside the preference row. */
    private static void tap(AppSettingsActivity activity, int id) {
        ViewGroup row = activity.findViewById(id);
        // Relies on the switch being the row's last child; clicking the row itself is not used.
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    private static Intent opened(AppSettingsActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String resolve(AppSettingsActivity activity, Intent intent) {
        // Matches with flags 0; if nothing matches, resolveActivity gives null and reading
        // activityInfo throws, which fails the test.
        return activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
