/*
 * Loads a picture thumbnail with ThumbDrawable.load twice for the same path and counts the
 * completion callbacks. The first load completes only after the test drains the main looper, and
 * its bitmap is smaller than the 400 by 300 source. The second load completes during the call
 * itself and reuses the very same bitmap object.
 */
package com.garreza.beautyplus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.garreza.beautyplus.gallery.cache.MediaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A thumbnail is decoded on the cache service's thread and handed to the drawable on the main
 * thread; a second view of the same file is served from the cache at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbDrawableTest {

    @Test
    public void decodesOnceAndServesTheCache() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int[] set = new int[1];
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ThumbDrawable.load(first, MediaData.TYPE_PICTURE, file.getPath(), "", 0, 200, () -> set[0]++);
        // Polls up to 500 times, 10 ms apart, draining the main looper each time until the
        // callback has run.
        for (int i = 0; i < 500 && set[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, set[0]);
        ThumbDrawable drawable = (ThumbDrawable) first.getDrawable();
        // The decoded thumbnail must keep at least 12288 pixels yet be narrower than the 400-pixel
        // source.
        assertTrue(drawable.mBitmap.getWidth() * drawable.mBitmap.getHeight() >= 12288);
        assertTrue(drawable.mBitmap.getWidth() < 400);

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ThumbDrawable.load(second, MediaData.TYPE_PICTURE, file.getPath(), "", 0, 200, () -> set[0]++);
        // There is no looper drain here: the counter reaches 2 inside the second load call itself.
        assertEquals(2, set[0]);
        assertTrue(((ThumbDrawable) second.getDrawable()).mBitmap == drawable.mBitmap);
    }
}
