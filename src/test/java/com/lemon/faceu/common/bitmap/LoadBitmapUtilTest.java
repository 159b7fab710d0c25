/*
 * Robolectric tests for LoadBitmapUtil. A URL bitmap is looked up in the default file cache under
 * CommonFileUtils.toCacheKey(url) and then kept in memory. A file bitmap is decoded with
 * subsampling toward a requested size. The source images are solid red PNGs built by png.
 */
package com.lemon.faceu.common.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.sdk.cache.CacheType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadBitmapUtilTest {
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void urlBitmapComesFromFileCacheThenMemory() {
        String url = "https://cdn.photo-app.example/cover.png";
        // Nothing is cached for the url yet, so the first load returns null.
        assertNull(LoadBitmapUtil.loadUrlBitmap(CacheType.PRIMARY, url));

        assertTrue(FileCacheRegistry.writeStream(new ByteArrayInputStream(png(40, 30)),
                FileCacheRegistry.getDefaultCache(), CommonFileUtils.toCacheKey(url), true));
        Bitmap first = LoadBitmapUtil.loadUrlBitmap(CacheType.PRIMARY, url);
        assertNotNull(first);
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
        // The second load returns the very same instance, so it came from memory rather than a
        // fresh decode of the cached file.
        assertSame(first, LoadBitmapUtil.loadUrlBitmap(CacheType.PRIMARY, url));
    }

    @Test
    public void fileBitmapIsSubsampledTowardTheAskedSize() throws Exception {
        File file = new File(FuCore.getInstance().getContext().getFilesDir(), "big.png");
        java.nio.file.Files.write(file.toPath(), png(400, 300));
        LoadOptions.FileSizeOptions size = new LoadOptions.FileSizeOptions();
        size.width = 100;
        size.height = 100;

        Bitmap bitmap = LoadBitmapUtil.loadFileBitmap(file.getPath(), size);
        assertNotNull(bitmap);
        // 300 / 100 gives a sample size of 3 on the shorter side.
        assertEquals(100, bitmap.getHeight());
        // Only the height is fixed exactly; the width is bounded between the asked 100 and the
        // source's 400.
        assertTrue(bitmap.getWidth() < 400 && bitmap.getWidth() >= 100);
    }
}
