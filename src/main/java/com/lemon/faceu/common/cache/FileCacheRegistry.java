/*
 * Creates, on first use and for the rest of the process, two FileCache instances under the app's
 * cache directory: a 200 MB primary cache, which is also the default, and a 50 MB secondary one.
 * open and openInputStream read entries and return null, instead of throwing, when an entry is
 * absent. writeStream fills an entry through openOutput and commit; writeStreamToFile copies a
 * stream to a plain file. Both writers share copy and can close the input for the caller.
 */
package com.lemon.faceu.common.cache;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.cache.Cache;
import com.lemon.faceu.sdk.cache.CacheType;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.sdk.utils.Refs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's two file caches in its cache directory (primary, the default, and secondary) and
 * the stream helpers that read and fill them.
 */
public final class FileCacheRegistry {
    private static final String TAG = "FileCacheRegistry";
    public static final FileCache.Policy DEFAULT_POLICY = FileCache.Policy.LEAST_RECENTLY_USED;
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes. The L suffix keeps the product in long arithmetic.
     */
    private static final long PRIMARY_SIZE = 200L * 1024 * 1024;
    private static final long SECONDARY_SIZE = 50L * 1024 * 1024;

    private static FileCache primary;
    private static FileCache secondary;

    private FileCacheRegistry() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one primary cache;
     * getSecondaryCache does the same for its own field.
     */
    public static synchronized FileCache getDefaultCache() {
        if (primary == null) {
            primary = create("file_cache", PRIMARY_SIZE);
        }
        return primary;
    }

    public static Cache getPrimaryCache() {
        return getDefaultCache();
    }

    public static synchronized Cache getSecondaryCache() {
        if (secondary == null) {
            secondary = create("file_cache_secondary", SECONDARY_SIZE);
        }
        return secondary;
    }

    private static FileCache create(String name, long maxSize) {
        // Needs FuCore's context to be set before the first call.
        String dir = new File(FuCore.getInstance().getContext().getCacheDir(), name).getPath();
        try {
            return new FileCache(dir, maxSize, DEFAULT_POLICY);
        } catch (IOException e) {
            // A directory that cannot be made becomes an unchecked exception, so callers of the
            // getters need not handle IOException.
            throw new IllegalStateException("the app's cache directory is not writable", e);
        }
    }

    /** Opens the named entry of the cache of that type (the default one for null). */
    public static InputStream open(CacheType cacheType, String name, Refs.LongRef length) {
        // Any type other than SECONDARY, null included, selects the primary cache.
        Cache cache = cacheType == CacheType.SECONDARY ? getSecondaryCache() : getPrimaryCache();
        return openInputStream((FileCache) cache, name, length);
    }

    /** Opens the entry, setting its length in {@code length}; null when it is not cached. */
    public static InputStream openInputStream(FileCache cache, String name, Refs.LongRef length) {
        // cache.exists also refreshes the entry's modified time, marking it as used.
        if (cache == null || name == null || !cache.exists(name)) {
            return null;
        }
        File file = cache.getFile(name);
        try {
            InputStream in = new FileInputStream(file);
            if (length != null) {
                length.value = file.length();
            }
            return in;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean exists(FileCache cache, String name) {
        return cache != null && name != null && cache.exists(name);
    }

    /**
     * Copies the stream into the cache entry; the entry stays only if the whole stream is read.
     * False for a missing stream.
     */
    public static boolean writeStream(InputStream in, Cache cache, String name, boolean closeInput) {
        if (in == null || cache == null) {
            return false;
        }
        // out stays null if openOutput throws, and commit returns at once for null.
        OutputStream out = null;
        boolean ok = false;
        try {
            out = cache.openOutput(name);
            copy(in, out);
            ok = true;
        } catch (IOException e) {
            FuLog.e(TAG, "write cache " + name, e);
        } finally {
            // commit runs on every path. With ok false it deletes the temporary file, so a partial
            // copy never becomes an entry.
            try {
                cache.commit(out, ok);
            } catch (IOException e) {
                // A failing commit turns the result false, even after a complete copy.
                ok = false;
            }
            if (closeInput) {
                closeQuietly(in);
            }
        }
        return ok;
    }

    public static boolean writeStreamToFile(InputStream in, File file, boolean closeInput) {
        if (in == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            FuLog.e(TAG, "write file " + file, e);
            // Deleting the partly written file leaves no truncated copy at the target.
            file.delete();
            return false;
        } finally {
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. For example, a 20,000-byte stream may
        // arrive in reads of 8192, 8192 and 3616 bytes.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
    }
}
