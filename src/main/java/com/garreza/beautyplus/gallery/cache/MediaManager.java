/*
 * Loads run on one worker thread through loadItems and are then posted to the main thread. There
 * allItems is replaced, and the source listeners and folder observers are called with a list
 * grouped by buildFolders, which MediaRegistry and MediaSourceFactory also use. Picture decodes
 * for loadBitmap run on a separate two-thread pool, which pauseTasks empties and cancelTasks
 * replaces. The singleton is created lazily under the class lock and dropped by release(true). The
 * thumbnail service is a separate static that release leaves in place.
 */
package com.garreza.beautyplus.gallery.cache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The album's media source. It reads pictures and videos from MediaStore on a worker thread
 * (the results are handed on from the main thread),
 * groups them by folder (bucket), hands the items of the queried folder to the source listener
 * and the folder list to the folder observers, and deletes items. The screens reach the one
 * instance under the names of the roles they use it in (query, folder repository, store, task
 * manager, scheduler, bitmap loader).
 */
public final class MediaManager {

    /** Query types: bit 1 pictures, bit 2 videos. */
    public static final int QUERY_PICTURE = 1;
    /**
     * The default of 3 for both stored types sets both bits, so both tables are read.
     */
    public static final int QUERY_VIDEO = 2;

    /**
     * Created and dropped only inside the synchronized static methods, so the class lock guards
     * it.
     */
    private static MediaManager instance;
    /**
     * Created on first use by getCacheService and kept after release(true).
     */
    private static GalleryCacheService cacheService;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so loads run one at a time in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Not final, because cancelTasks swaps in a new pool.
     */
    private ThreadPoolExecutor decoder = newDecoder();
    /**
     * A plain list with no locking. Both forms of release clear it, and deleteMedia removes from
     * it.
     */
    private final List<MediaItem> selection = new ArrayList<>();
    private final List<FolderCallbacks.MediaSourceListener> sourceListeners = new CopyOnWriteArrayList<>();
    private final List<FolderCallbacks.FolderListObserver> folderListObservers = new CopyOnWriteArrayList<>();
    private final List<FolderCallbacks.FolderChangeObserver> folderChangeObservers = new CopyOnWriteArrayList<>();
    private FolderCallbacks.MediaChangeListener mediaChangeListener;
    /**
     * Folder names that buildFolders moves to the front, in this order.
     */
    private List<String> topFolders = new ArrayList<>();

    /**
     * Only stored and returned in this class; queryType alone chooses which tables loadItems
     * reads.
     */
    private int sourceType = 3;
    private int queryType = 3;
    /**
     * Replaced as a whole on the main thread. Volatile makes the new reference visible to a thread
     * that reads it later.
     */
    private volatile ArrayList<MediaItem> allItems = new ArrayList<>();

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new MediaManager();
        }
    }

    public static synchronized MediaManager getInstance() {
        // The lock is reentrant, so calling the synchronized initialize from here is allowed, and
        // the result is never null.
        initialize();
        return instance;
    }

    /** A full release drops the instance; otherwise only the selection is cleared. */
    public static synchronized void release(boolean full) {
        if (instance == null) {
            return;
        }
        // The selection is cleared whether or not the release is full.
        instance.selection.clear();
        if (full) {
            // cancelTasks stops the running decodes and installs a fresh pool. The next line shuts
            // that fresh pool down, so no decode pool is left taking work.
            instance.cancelTasks();
            instance.decoder.shutdown();
            instance.worker.shutdown();
            instance = null;
        }
    }

    /**
     * This and the role-named accessors below all return the same lazily created instance.
     */
    public static MediaManager getQuery() {
        return getInstance();
    }

    public static MediaManager getMediaQuery() {
        return getInstance();
    }

    public static MediaManager getFolderRepository() {
        return getInstance();
    }

    public static MediaManager getMediaStore() {
        return getInstance();
    }

    public static MediaManager getConfig() {
        return getInstance();
    }

    public static MediaManager getTaskManager() {
        return getInstance();
    }

    public static MediaManager getScheduler() {
        return getInstance();
    }

    public static MediaManager getPoster() {
        return getInstance();
    }

    public static MediaManager getBitmapLoader() {
        return getInstance();
    }

    /** The thumbnail decoder, working on its own thread. */
    public static synchronized GalleryCacheService getCacheService() {
        // The method is synchronized, so only one HandlerThread is started and one service is
        // built.
        if (cacheService == null) {
            HandlerThread thread = new HandlerThread("gallery-thumb");
            thread.start();
            cacheService = new GalleryCacheService(thread.getLooper());
        }
        return cacheService;
    }

    public static List<MediaItem> getSelection() {
        return getInstance().selection;
    }

    /**
     * The values are taken as bitmasks with no check.
     */
    public void setQueryTypes(int sourceType, int queryType) {
        this.sourceType = sourceType;
        this.queryType = queryType;
    }

    public void setQuery(int scope, int mediaType) {
        setQueryTypes(scope, mediaType);
    }

    /**
     * Three getters return queryType and two return sourceType.
     */
    public int getQueryType() {
        return queryType;
    }

    public int getMediaType() {
        return queryType;
    }

    public int getQueryMediaType() {
        return queryType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getQueryScope() {
        return sourceType;
    }

    public void setTopFolders(List<String> folderNames) {
        // Copies the list so later changes by the caller do not move the pinned order; null
        // becomes an empty list.
        topFolders = folderNames == null ? new ArrayList<String>() : new ArrayList<>(folderNames);
    }

    public void addMediaSourceListener(FolderCallbacks.MediaSourceListener l) {
        // The contains check keeps a listener from being called twice. CopyOnWriteArrayList lets a
        // listener remove itself during a callback without a ConcurrentModificationException.
        if (!sourceListeners.contains(l)) {
            sourceListeners.add(l);
        }
    }

    public void removeMediaSourceListener(FolderCallbacks.MediaSourceListener l) {
        sourceListeners.remove(l);
    }

    public void addFolderListObserver(FolderCallbacks.FolderListObserver o) {
        if (!folderListObservers.contains(o)) {
            folderListObservers.add(o);
        }
    }

    public void removeFolderListObserver(FolderCallbacks.FolderListObserver o) {
        folderListObservers.remove(o);
    }

    public void addFolderChangeObserver(FolderCallbacks.FolderChangeObserver o) {
        if (!folderChangeObservers.contains(o)) {
            folderChangeObservers.add(o);
        }
    }

    public void removeFolderChangeObserver(FolderCallbacks.FolderChangeObserver o) {
        folderChangeObservers.remove(o);
    }

    public void setMediaChangeListener(FolderCallbacks.MediaChangeListener l) {
        mediaChangeListener = l;
    }

    /** Loads the media of the given types and hands the whole list ("" = all folders) on. */
    public void query(int sourceType, int queryType) {
        // The types are set before the task is submitted, and submitting to an executor makes them
        // visible to the worker when it runs.
        setQueryTypes(sourceType, queryType);
        queryFolder("");
    }

    /** Reloads the media and hands on the items of one folder; "" or null is every folder. */
    public void queryFolder(final String folderName) {
        // Null is turned into "", which the filter below treats as every folder.
        final String name = folderName == null ? "" : folderName;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaItem> loaded = loadItems();
                final ArrayList<MediaItem> items = new ArrayList<>();
                for (MediaItem item : loaded) {
                    // Matches the bucket name, not the directory path that MediaRegistry and
                    // MediaSourceFactory filter on.
                    if (name.isEmpty() || name.equals(item.folderName)) {
                        items.add(item);
                    }
                }
                // Handed on from the main thread, after the screen that asked has registered.
                mainHandler.post(() -> {
                    // Assigned before the listeners run, so both they and notifyFolders see the
                    // new full list.
                    allItems = loaded;
                    for (FolderCallbacks.MediaSourceListener l : sourceListeners) {
                        l.onMediaQueried(name, items);
                    }
                    // The folder list is built from the full load, not from the filtered items.
                    notifyFolders();
                });
            }
        });
    }

    public void refresh() {
        refreshFolders();
    }

    /** Reloads the media and hands the folder list to the folder observers. */
    public void refreshFolders() {
        // Same load as queryFolder, but only the folder observers hear of it.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaItem> loaded = loadItems();
                mainHandler.post(() -> {
                    allItems = loaded;
                    notifyFolders();
                });
            }
        });
    }

    /** The newest item of the current query, or null. */
    public MediaItem getRecentItem() {
        // Queries MediaStore on the calling thread. The list is sorted newest first, so index 0 is
        // the newest item.
        ArrayList<MediaItem> items = loadItems();
        return items.isEmpty() ? null : items.get(0);
    }

    /** Deletes the item's file and its MediaStore row, and tells the listeners. */
    public void deleteMedia(String folderName, MediaItem item) {
        if (item == null) {
            return;
        }
        ContentResolver resolver = GalleryApp.getContext().getContentResolver();
        // Deletes the row by the item's id in the table that matches its type.
        resolver.delete(ContentUris.withAppendedId(item.isVideo()
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id), null, null);
        // The result of the file delete is ignored.
        new File(item.getPath()).delete();
        // Removal uses MediaItem.equals, so id, type and path must all match.
        allItems.remove(item);
        selection.remove(item);
        // Both notifications run at once on the calling thread, the single listener first and then
        // every observer.
        if (mediaChangeListener != null) {
            mediaChangeListener.onMediaRemoved(folderName, item);
        }
        for (FolderCallbacks.FolderChangeObserver o : folderChangeObservers) {
            o.onFolderEvent(folderName, item);
        }
    }

    /** Decodes the item's picture (a video's frame) no larger than the screen. */
    public Observable<Bitmap> loadBitmap(final MediaItem item) {
        // Nothing is decoded until subscription. The pool is captured when loadBitmap is called,
        // not when the Observable is subscribed.
        return Observable.fromCallable(() -> {
            Bitmap bitmap = MediaBitmapDecoder.decodeMediaBitmap(item.id, item.getType(), item.getPath());
            if (bitmap == null) {
                // Turns a null decode into onError for the subscriber.
                throw new IllegalStateException("cannot decode " + item.getPath());
            }
            return bitmap;
        }).subscribeOn(Schedulers.from(decoder));
    }

    public void postToMainThread(Runnable r) {
        // Runs inline on the main thread, so it can run ahead of tasks already posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public void schedule(Runnable r, long delayMs) {
        mainHandler.postDelayed(r, delayMs);
    }

    public void removeCallbacks(Runnable r) {
        // Removes every pending post of this runnable.
        mainHandler.removeCallbacks(r);
    }

    /** Drops the queued picture decodes; a decode already running finishes. */
    public void pauseTasks() {
        // A queued decode that is dropped never runs, so its Observable neither emits nor errors.
        decoder.getQueue().clear();
    }

    /** Stops the picture decodes, the running ones too. */
    public void cancelTasks() {
        // shutdownNow interrupts the running decodes; the queued tasks it returns are discarded.
        decoder.shutdownNow();
        decoder = newDecoder();
    }

    private static ThreadPoolExecutor newDecoder() {
        // Two fixed threads and an unbounded queue, so at most two decodes run at once.
        return new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /** Forgets the listeners of the screen that is going away. */
    public void release() {
        // The folder list and folder change observers stay registered.
        sourceListeners.clear();
        mediaChangeListener = null;
    }

    void notifyFolders() {
        ArrayList<MediaFolder> folders = buildFolders(allItems);
        for (FolderCallbacks.FolderListObserver o : folderListObservers) {
            o.onFolderListChanged(folders);
        }
    }

    /** Folders in the order of their newest item, the pinned names first. */
    ArrayList<MediaFolder> buildFolders(List<MediaItem> items) {
        // Keeps first-seen order. With items newest first, folders come in the order of their
        // newest item, and each cover is that newest item. For example, items in A dated 9, in B
        // dated 8 and in A dated 5 give A (count 2, cover dated 9) and then B (count 1). A null
        // folder name is grouped under "".
        LinkedHashMap<String, MediaFolder> byName = new LinkedHashMap<>();
        for (MediaItem item : items) {
            String name = item.folderName == null ? "" : item.folderName;
            MediaFolder folder = byName.get(name);
            if (folder == null) {
                folder = new MediaFolder(name, 0);
                // The path comes from the first item only, so same-named buckets in different
                // directories share one folder with that path.
                folder.folderPath = new File(item.getPath()).getParent();
                folder.setCover(item);
                byName.put(name, folder);
            }
            folder.count++;
        }
        ArrayList<MediaFolder> folders = new ArrayList<>();
        for (String top : topFolders) {
            // Removing the folder from the map keeps it from appearing twice; pinned names with no
            // items are skipped.
            MediaFolder folder = byName.remove(top);
            if (folder != null) {
                folders.add(folder);
            }
        }
        folders.addAll(byName.values());
        return folders;
    }

    ArrayList<MediaItem> loadItems() {
        return loadItems(queryType);
    }

    ArrayList<MediaItem> loadItems(int queryType) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if ((queryType & QUERY_PICTURE) != 0) {
            readRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaData.TYPE_PICTURE, items);
        }
        if ((queryType & QUERY_VIDEO) != 0) {
            readRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaData.TYPE_VIDEO, items);
        }
        // Merges the two tables newest first. The sort is stable, so on equal dates pictures stay
        // ahead of videos.
        Collections.sort(items, (a, b) -> Long.compare(b.dateModified, a.dateModified));
        return items;
    }

    private void readRows(Uri uri, int type, ArrayList<MediaItem> out) {
        // A null projection returns every column; the order asked for here is redone by the sort
        // in loadItems.
        Cursor cursor = GalleryApp.getContext().getContentResolver().query(uri, null, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor adds nothing.
        if (cursor == null) {
            return;
        }
        try {
            // getColumnIndex returns -1 for a missing column, and the reads below then fall back
            // to null or 0.
            int idCol = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int dataCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int bucketCol = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            int dateCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            int durationCol = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
            while (cursor.moveToNext()) {
                String path = dataCol < 0 ? null : cursor.getString(dataCol);
                // Skips rows with no path or whose file is not on disk.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaItem item = new MediaItem(idCol < 0 ? 0 : cursor.getLong(idCol), path, type,
                        dateCol < 0 ? 0 : cursor.getLong(dateCol));
                // Falls back to the name of the file's parent directory when there is no bucket
                // name.
                item.folderName = bucketCol < 0 || cursor.getString(bucketCol) == null
                        ? new File(path).getParentFile().getName() : cursor.getString(bucketCol);
                if (durationCol >= 0) {
                    item.duration = cursor.getLong(durationCol);
                }
                out.add(item);
            }
        } finally {
            // The cursor is closed in finally, even when a read throws.
            cursor.close();
        }
    }
}
