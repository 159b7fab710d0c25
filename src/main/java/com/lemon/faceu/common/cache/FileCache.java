/*
 * Keeps cache entries as files in one directory and bounds their total size. openOutput gives a
 * writer a stream onto a temporary file with a unique name, and the writer must pass that stream
 * back to commit. commit renames the file to the key on success and deletes it otherwise. Each
 * successful rename starts trim, which deletes non-temporary files, oldest modified first, until
 * the total fits. exists touches a file's modified time, so a read counts as a use.
 */
package com.lemon.faceu.common.cache;

import com.lemon.faceu.sdk.cache.Cache;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.sdk.utils.Refs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of files in one directory, bounded in total size: entries are written to a temporary
 * file and renamed into place on commit; past the bound, the least recently used files go.
 */
public class FileCache implements Cache {
    /** How entries are chosen for removal when the cache is full. */
    public enum Policy {
        LEAST_RECENTLY_USED
    }

    private static final String TAG = "FileCache";
    private static final String TMP_SUFFIX = ".tmp";

    private final File dir;
    private final long maxSize;
    private final Policy policy;
    /**
     * Keyed by the stream object itself. An entry lives from openOutput until commit removes it;
     * ConcurrentHashMap lets commit read it outside the lock.
     */
    private final Map<OutputStream, String> pendingKeys = new ConcurrentHashMap<>();
    private final Map<OutputStream, File> pendingFiles = new ConcurrentHashMap<>();
    /**
     * Guarded by the instance lock in openOutput. It keeps temporary names unique even when two
     * writers open the same key, e.g. "a.0.tmp" and "a.1.tmp".
     */
    private long tmpCounter;

    /** Makes the directory if missing; throws when it cannot be made. */
    public FileCache(String dir, long maxSize, Policy policy) throws IOException {
        this.dir = new File(dir);
        if (!this.dir.isDirectory() && !this.dir.mkdirs()) {
            throw new IOException("cannot create cache dir " + dir);
        }
        this.maxSize = maxSize;
        this.policy = policy;
    }

    public File getFile(String key) {
        return new File(dir, key);
    }

    public boolean exists(String key) {
        File file = getFile(key);
        if (file.isFile()) {
            // Touching the file here makes trim's oldest-first order follow use, not only
            // creation.
            file.setLastModified(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public InputStream get(String key, Refs.LongRef length) {
        return FileCacheRegistry.openInputStream(this, key, length);
    }

    @Override
    public synchronized OutputStream openOutput(String key) throws IOException {
        // Checked again here because the directory may have been deleted after construction.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create cache dir " + dir);
        }
        File tmp = new File(dir, key + "." + (tmpCounter++) + TMP_SUFFIX);
        OutputStream output = new FileOutputStream(tmp);
        pendingFiles.put(output, tmp);
        pendingKeys.put(output, key);
        return output;
    }

    @Override
    public void commit(OutputStream output, boolean success) throws IOException {
        if (output == null) {
            return;
        }
        // A stream this cache did not open, or one already committed, gives a null key. It is
        // still closed, but no file is renamed or deleted.
        String key = pendingKeys.remove(output);
        File tmp = pendingFiles.remove(output);
        output.close();
        if (key == null) {
            return;
        }
        // Rename and trim run under the same lock as openOutput, getSize and clear, so one
        // commit's trimming does not interleave with another commit.
        synchronized (this) {
            // When success is false or the rename fails, the temporary file is deleted.
            if (success && tmp.renameTo(getFile(key))) {
                trim();
            } else {
                tmp.delete();
            }
        }
    }

    @Override
    public boolean remove(String key) {
        return getFile(key).delete();
    }

    /**
     * Sums every file in the directory, temporary files included.
     */
    public synchronized long getSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Temporary files are kept because a writer may still hold one open and commit it
                // later.
                if (!file.getName().endsWith(TMP_SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    private void trim() {
        // Example: with maxSize 100 and files of 40, 50 and 30 bytes, oldest first, the total of
        // 120 is over the bound. Only the 40-byte file goes, leaving 80.
        long size = getSize();
        if (size <= maxSize) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // LEAST_RECENTLY_USED: oldest use (last-modified time) first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            // Temporary files count toward size but are never evicted, so the loop can end with
            // size still above maxSize.
            if (!file.getName().endsWith(TMP_SUFFIX)) {
                size -= file.length();
                file.delete();
                FuLog.d(TAG, "evicted %s (%s)", file.getName(), policy);
            }
        }
    }
}
