/*
 * Merges albums and items from a local source built by MediaSourceFactory with those in the
 * MediaRegistry singleton, matching entries by folder or file path. init must run before any load,
 * since it creates localSource and registers with the registry. Loads read both sides
 * synchronously, drop items whose files are gone and albums without a cover, then pass the result
 * to the optional callback and return it. mergeAlbums re-enters the synchronized loadItems for
 * albums found on both sides.
 */
package com.garreza.beautyplus.gallery.cache;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lm.components.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MergedGalleryDataSource implements MediaRegistry.ChangeListener, FolderCallbacks {

    AtomicBoolean initialized = new AtomicBoolean(false);
    FolderCallbacks localSource;
    int mediaType;
    private FolderCallbacks.MediaChangeListener listener;

    public MergedGalleryDataSource(int type) {
        mediaType = type;
    }

    public void init() {
        // Only the first call after construction or uninit gets past compareAndSet, so repeated or
        // concurrent calls neither build a second localSource nor register twice.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        localSource = MediaSourceFactory.create(mediaType);
        MediaRegistry.getInstance().addListener(this);
    }

    public void uninit() {
        initialized.set(false);
        MediaRegistry.getInstance().removeListener(this);
    }

    @Override
    public synchronized void onAlbumItemAdded(MediaFolder album, MediaItem item) {
    }

    @Override
    public synchronized void onAlbumItemRemoved(MediaFolder album, MediaItem item) {
    }

    @Override
    public synchronized ArrayList<MediaFolder> loadAlbums(final FolderCallbacks.AlbumCallback loadListener) {
        // Both sides are read with null callbacks; only the merged list reaches loadListener,
        // always with true.
        ArrayList<MediaFolder> localAlbums = localSource.loadAlbums(null);
        ArrayList<MediaFolder> cachedAlbums = MediaRegistry.getInstance().loadAlbums(null);
        ArrayList mergedAlbums = mergeAlbums(localAlbums, cachedAlbums);
        if (loadListener != null) {
            loadListener.onLoaded(mergedAlbums, true);
        }
        return mergedAlbums;
    }

    @Override
    public synchronized ArrayList<MediaItem> loadItems(String folderPath, int maxCount,
                                                       final FolderCallbacks.ItemCallback loadListener) {
        ArrayList mediaList = mergeItems(localSource.loadItems(folderPath, maxCount, null),
                MediaRegistry.getInstance().loadItems(folderPath, maxCount, null));
        if (mediaList != null) {
            // Walks backward so removing index i doesn't shift entries still to be checked.
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                if (StringUtils2.isNullOrEmpty(((MediaItem) mediaList.get(i)).getPath())
                        || !CommonFileUtils.isFileExist(((MediaItem) mediaList.get(i)).getPath())) {
                    mediaList.remove(i);
                }
            }
        }

        if (loadListener != null) {
            loadListener.onLoaded(mediaList);
        }

        return mediaList;
    }

    @Override
    public void deleteItem(MediaItem item) {
        if (item == null) {
            return;
        }

        MediaRegistry.getInstance().deleteItem(item);
        localSource.deleteItem(item);
    }

    /**
     * Uses whichever side is non-null, null only when both are. Otherwise localAlbums is sorted
     * and changed in place: registry albums with no matching folder path are appended, and matched
     * local albums get their count and cover from the merged items. Example: local A, C and
     * registry B, C give A, C, B with C recounted.
     */
    ArrayList mergeAlbums(ArrayList<MediaFolder> localAlbums, ArrayList<MediaFolder> cachedAlbums) {
        ArrayList minLists = null;
        if (localAlbums == null || cachedAlbums == null) {
            if (localAlbums == null) {
                minLists = cachedAlbums;
            } else {
                minLists = localAlbums;
            }
        } else {
            // 根据 folder path 合并 album;
            Collections.sort(localAlbums, albumComparator);

            // New albums are collected apart and appended after the loop, so localAlbums stays
            // sorted for each binarySearch.
            List<MediaFolder> newAlbums = new ArrayList<>();
            Iterator iterator = cachedAlbums.iterator();
            while (iterator.hasNext()) {
                MediaFolder mediaFolder = (MediaFolder) iterator.next();
                int index = Collections.binarySearch(localAlbums, mediaFolder, albumComparator);
                if (index < 0) {
                    newAlbums.add(mediaFolder);
                } else {
                    // Reentrant call into synchronized loadItems with no count limit; the first
                    // item of its sorted list becomes the cover.
                    ArrayList<MediaItem> items = loadItems(mediaFolder.folderPath, Integer.MAX_VALUE, null);
                    if (items != null && items.size() > 0) {
                        localAlbums.get(index).count = items.size();
                        localAlbums.get(index).setCover(items.get(0));
                    }
                }
            }
            localAlbums.addAll(newAlbums);
            minLists = localAlbums;
        }

        if (minLists != null) {
            filterEmptyAlbums(minLists);
        }

        return minLists;
    }

    /**
     * Orders by folder path with null first; binarySearch needs the list sorted by this same
     * comparator.
     */
    private Comparator albumComparator = new Comparator() {
        @Override
        public int compare(Object obj, Object obj1) {
            return compareFolders((MediaFolder) obj, (MediaFolder) obj1);
        }

        public int compareFolders(MediaFolder f1, MediaFolder f2) {
            if (f1.folderPath == null) {
                return -1;
            } else if (f2.folderPath == null) {
                return 1;
            }
            return f1.folderPath.compareTo(f2.folderPath);
        }
    };

    /**
     * If a side is null the other is returned. Otherwise registry items whose path isn't in the
     * local list are added: local /a, /c and registry /b, /c yield /a, /c, /b before the final
     * sort.
     */
    ArrayList mergeItems(ArrayList<MediaItem> medialList, ArrayList<MediaItem> cachedList) {
        if (medialList == null || cachedList == null) {
            if (medialList == null) {
                medialList = cachedList;
            }
        } else {
            Collections.sort(medialList, itemComparator);

            List<MediaItem> newItems = new ArrayList<>();
            Iterator iterator = cachedList.iterator();
            while (iterator.hasNext()) {
                MediaItem mediaItem = (MediaItem) iterator.next();
                int index = Collections.binarySearch(medialList, mediaItem, itemComparator);
                if (index < 0) {
                    newItems.add(mediaItem);
                }
            }
            medialList.addAll(newItems);
        }
        if (medialList != null) {
            // reverseOrder relies on MediaItem's own compareTo, reversed.
            Collections.sort(medialList, Collections.reverseOrder());
        }
        return medialList;
    }

    private Comparator itemComparator = new Comparator() {
        @Override
        public int compare(Object obj, Object obj1) {
            return compareItems((MediaItem) obj, (MediaItem) obj1);
        }

        public int compareItems(MediaItem f1, MediaItem f2) {
            if (f1.getPath() == null) {
                return -1;
            } else if (f2.getPath() == null) {
                return 1;
            }
            return f1.getPath().compareTo(f2.getPath());
        }
    };

    /**
     * Passing f1 as the argument reverses compareByDate's order; albums without a cover are then
     * removed, walking backward.
     */
    private void filterEmptyAlbums(List<MediaFolder> albums) {
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object obj, Object obj1) {
                return compareFolders((MediaFolder) obj, (MediaFolder) obj1);
            }

            public int compareFolders(MediaFolder f1, MediaFolder f2) {
                return f2.compareByDate(f1);
            }
        });

        for (int i = albums.size() - 1; i >= 0; i--) {
            if (albums.get(i).getCover() == null) {
                albums.remove(i);
            }
        }
    }

    public void setListener(FolderCallbacks.MediaChangeListener l) {
        listener = l;
    }

    public void clearListener() {
        listener = null;
    }

    public void reset() {
    }

    @Override
    public void onDataChanged() {
    }

    /**
     * Both sources are read at the same position. The later dateModified wins, ties go to the
     * registry, and the chosen item is marked used.
     */
    @Override
    public MediaItem getItem(int pos) {
        MediaItem iLocal = localSource.getItem(pos);
        MediaData.MediaItem iRegistry = MediaRegistry.getInstance().getItem(pos);

        MediaItem ret;
        if (iLocal != null && iRegistry != null) {
            ret = iLocal.dateModified > iRegistry.dateModified ? iLocal : iRegistry;
        } else {
            // If one side is null the other is taken; if both are, nothing is marked and null is
            // returned.
            ret = iLocal != null ? iLocal : iRegistry;
        }

        if (ret != null) {
            ret.markUsed();
        }

        return ret;
    }

}
