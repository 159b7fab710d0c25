/*
 * Fetches a picture by url on the IO pool, keeps its raw bytes once in the given FileCache and
 * decodes the bitmap from the cached file, so a later request for the same url reads the disk
 * instead of the network. loadImage hands the work to AsyncExecutor; load checks the cache,
 * downloads through writeStream when the entry is missing, and then decodes.
 */
package com.lemon.faceu.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.sdk.image.ImageLoader;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures by url on the IO pool: a picture is fetched once into the given file cache (under
 * its url's hash) and decoded from there.
 */
public class CachedUrlImageLoader {
    private static final String TAG = "CachedUrlImageLoader";
    private static final CachedUrlImageLoader INSTANCE = new CachedUrlImageLoader();

    public static CachedUrlImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the IO worker thread, not on the caller's thread, and gets null when
     * the download, the write or the decode fails.
     */
    public void loadImage(final String url, final FileCache cache, final ImageLoader.Callback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onImageLoaded(url, load(url, cache));
            }
        }, "image_load", ExecutorType.IO);
    }

    private Bitmap load(String url, FileCache cache) {
        // The cache key is the url's hash in hex; for example, a hash of 255 gives the name "ff".
        String name = Integer.toHexString(url.hashCode());
        // exists also refreshes the file's modified time, so a cache hit counts as a use when the
        // cache trims least recently used files.
        if (!cache.exists(name)) {
            Request request = new Request.Builder().url(com.bytedance.ttnet.f.g.mapExampleHost(url)).build();
            try (Response response = com.bytedance.ttnet.f.g.client().newCall(request).execute()) {
                // writeStream closes the body stream (closeInput is true) and keeps the entry only
                // if the whole body was copied. A non-2xx response or a failed copy returns null
                // and caches nothing.
                if (!response.isSuccessful() || response.body() == null
                        || !FileCacheRegistry.writeStream(response.body().byteStream(), cache, name, true)) {
                    return null;
                }
            } catch (IOException | IllegalArgumentException e) {
                FuLog.e(TAG, "load " + url + " failed: " + e);
                return null;
            }
        }
        // decodeFile returns null when the cached bytes are not an image it can decode.
        return BitmapFactory.decodeFile(cache.getFile(name).getAbsolutePath());
    }
}
