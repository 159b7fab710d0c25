package com.lemon.faceu.common.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory cache of decoded images and other objects, bounded by an eighth of the heap;
 * bitmaps are weighed by their byte count.
 */
public class CacheStore {
    private final LruCache<String, Object> cache;

    public CacheStore() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Object>(maxKb) {
            @Override
            protected int sizeOf(String key, Object value) {
                if (value instanceof Bitmap) {
                    return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
                }
                return 1;
            }
        };
    }

    public Object get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public void clearAll() {
        cache.evictAll();
    }
}
