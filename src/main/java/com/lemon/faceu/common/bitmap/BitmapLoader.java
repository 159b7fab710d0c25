/*
 * Runs each load as a task on the IO executor and calls the callback from inside that task, with a
 * bitmap that may be null. loadNow first tries the cache entry named from the key's hash and the
 * size options; on a miss or an undecodable entry it decodes from the source the key names and
 * writes a JPEG copy back to the cache. A key with neither prefix is read as a plain file path if
 * that file exists, else the result is null.
 */
package com.lemon.faceu.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.sdk.image.ImageCallbacks;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Loads thumbnails on the IO pool by key: "file://PATH" for a picture, "video://PATH" for a frame
 * of a video. A decoded thumbnail is kept in the given file cache under its key and size, and read
 * from there the next time.
 */
public class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    private static final String FILE_PREFIX = "file://";
    private static final String VIDEO_PREFIX = "video://";
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String key, final LoadOptions.FileSizeOptions options, final FileCache cache,
                     final ImageCallbacks.ImageCallback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadNow(key, options, cache);
                if (callback != null) {
                    callback.onBitmapLoaded(key, bitmap);
                }
            }
        }, "bitmap_load", ExecutorType.IO);
    }

    private Bitmap loadNow(String key, LoadOptions.FileSizeOptions options, FileCache cache) {
        // Hex hash plus size key: a key whose hashCode is 255, with no options, gives "ff_"; the
        // same key at another cacheKey gets its own entry.
        String cacheName = Integer.toHexString(key.hashCode()) + "_" + (options == null ? "" : options.cacheKey());
        if (cache != null && cache.exists(cacheName)) {
            Bitmap cached = BitmapFactory.decodeFile(cache.getFile(cacheName).getAbsolutePath());
            // An unreadable cached file falls through to a fresh decode, which is then written to
            // the cache again.
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = null;
        if (key.startsWith(FILE_PREFIX)) {
            bitmap = LoadBitmapUtil.loadFileBitmap(key.substring(FILE_PREFIX.length()), options);
        } else if (key.startsWith(VIDEO_PREFIX)) {
            bitmap = LoadBitmapUtil.loadVideoThumbnail(key.substring(VIDEO_PREFIX.length()), options);
        } else if (new File(key).exists()) {
            bitmap = LoadBitmapUtil.loadFileBitmap(key, options);
        }
        if (bitmap != null && cache != null) {
            OutputStream output = null;
            boolean written = false;
            try {
                output = cache.openOutput(cacheName);
                // JPEG at quality 90; written stays false if compress fails or openOutput throws,
                // and commit gets that flag.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            } catch (IOException e) {
                FuLog.e(TAG, "cache write failed: " + e.getMessage());
            } finally {
                // commit runs in finally, so it is called even when openOutput threw, then with a
                // null output and written false.
                try {
                    cache.commit(output, written);
                } catch (IOException e) {
                    FuLog.e(TAG, "cache commit failed: " + e.getMessage());
                }
            }
        }
        return bitmap;
    }
}
