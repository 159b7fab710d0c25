/*
 * Keeps downloaded icon bitmaps in a process-wide LruCache keyed by url, so repeat lookups skip a
 * download; null urls or bitmaps are ignored on both reads and writes.
 */
package com.android.ttcjpaysdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of the bank and channel icons the cashier downloads, keyed by url.
 */
public class ImageCache {
    /**
     * The budget is counted in bitmap bytes, so a 100x100 ARGB_8888 icon costs 40,000 of the 4 MB,
     * and least recently used entries go first when the total exceeds it.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap getBitmap(String url) {
        return url == null ? null : CACHE.get(url);
    }

    public static void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            CACHE.put(url, bitmap);
        }
    }

    public static void clearCache() {
        CACHE.evictAll();
    }
}
