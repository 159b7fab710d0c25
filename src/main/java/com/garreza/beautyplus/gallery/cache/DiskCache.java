package com.garreza.beautyplus.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lm.components.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's bitmap cache: the last `capacity` bitmaps in memory by file path, and bitmaps saved
 * by key as files under one folder (written out at flush). Listeners added for a path hear once
 * when its bitmap is there.
 */
public class DiskCache {

    public interface DiskCacheListener {
        void onLoaded(String filePath, Bitmap bitmap);
    }

    private final LruCache<String, Bitmap> memory;
    private final File dir;
    private final Map<String, Bitmap> unsaved = new LinkedHashMap<>();
    private final Map<String, List<DiskCacheListener>> listeners = new HashMap<>();

    public DiskCache(int capacity, String dirPath) {
        memory = new LruCache<>(capacity);
        dir = new File(dirPath);
    }

    public Bitmap getBitmap(String path) {
        return memory.get(path);
    }

    /** The third value (the callers' decode size or media type) does not change what is kept. */
    public void put(String path, Bitmap bitmap, int hint) {
        List<DiskCacheListener> waiting;
        synchronized (listeners) {
            memory.put(path, bitmap);
            waiting = listeners.remove(path);
        }
        if (waiting != null) {
            for (DiskCacheListener l : waiting) {
                l.onLoaded(path, bitmap);
            }
        }
    }

    /** A path whose bitmap is already in memory is answered at once. */
    public void addListener(String path, DiskCacheListener listener) {
        Bitmap ready;
        synchronized (listeners) {
            ready = memory.get(path);
            if (ready == null) {
                List<DiskCacheListener> list = listeners.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(path, list);
                }
                list.add(listener);
            }
        }
        if (ready != null) {
            listener.onLoaded(path, ready);
        }
    }

    /** An empty key names no file. */
    public Bitmap getBitmapByKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        synchronized (unsaved) {
            Bitmap bitmap = unsaved.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        File file = fileOf(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void save(String key, Bitmap bitmap) {
        if (key == null || key.isEmpty()) {
            return;
        }
        synchronized (unsaved) {
            unsaved.put(key, bitmap);
        }
    }

    /** Writes the bitmaps saved since the last flush to their files. */
    public void flush() {
        Map<String, Bitmap> pending;
        synchronized (unsaved) {
            pending = new LinkedHashMap<>(unsaved);
            unsaved.clear();
        }
        if (pending.isEmpty() || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        for (Map.Entry<String, Bitmap> e : pending.entrySet()) {
            if (e.getValue().isRecycled()) {
                continue;
            }
            try (FileOutputStream out = new FileOutputStream(fileOf(e.getKey()))) {
                e.getValue().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException ignored) {
                // The thumbnail is decoded again next time.
            }
        }
    }

    /** Forgets the bitmaps in memory and the listeners; saved files stay. */
    public void release() {
        memory.evictAll();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private File fileOf(String key) {
        return new File(dir, Md5Utils.md5(key));
    }
}
