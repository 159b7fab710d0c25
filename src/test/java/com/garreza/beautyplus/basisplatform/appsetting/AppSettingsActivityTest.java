package com.garreza.beautyplus.basisplatform.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garreza.beautyplus.basisplatform.R;
import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.common.cache.FileCacheRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

/**
 * The settings screen shows the size of the app's file caches, and clearing empties them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        FileCache cache = FileCacheRegistry.getDefaultCache();
        assertTrue(FileCacheRegistry.writeStream(new ByteArrayInputStream(new byte[300 * 1024]), cache, "photo", true));

        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_setting_cache_size);
        assertEquals("0.3 MB", size.getText().toString());

        activity.findViewById(R.id.rl_setting_clear_cache).performClick();
        for (int i = 0; i < 100 && !"0.0 MB".equals(size.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("0.0 MB", size.getText().toString());
        assertEquals(0, cache.getSize());
    }
}
