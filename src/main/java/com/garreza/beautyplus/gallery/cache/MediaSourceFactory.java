/*
 * create returns a FolderCallbacks over MediaStore for a fixed media-type mask. Each load reads
 * MediaStore again on the calling thread through MediaManager.loadItems(int), apart from
 * MediaManager's own queryType. getItem indexes into the result of the last loadItems call.
 */
package com.garreza.beautyplus.gallery.cache;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;

import java.io.File;
import java.util.ArrayList;

/** Makes the source of the device's own media (MediaStore, through MediaManager). */
public final class MediaSourceFactory {
    private MediaSourceFactory() {
    }

    /** mediaType: MediaManager.QUERY_PICTURE and/or QUERY_VIDEO bits. */
    public static FolderCallbacks create(int mediaType) {
        return new LocalSource(mediaType);
    }

    private static final class LocalSource implements FolderCallbacks {
        private final int mediaType;
        private ArrayList<MediaItem> lastItems = new ArrayList<>();

        LocalSource(int mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public ArrayList<MediaFolder> loadAlbums(AlbumCallback callback) {
            // Loads and groups on the calling thread, then calls the callback inline with true.
            ArrayList<MediaFolder> albums = MediaManager.getInstance().buildFolders(MediaManager.getInstance().loadItems(mediaType));
            if (callback != null) {
                callback.onLoaded(albums, true);
            }
            return albums;
        }

        @Override
        public ArrayList<MediaItem> loadItems(String folderPath, int maxCount, ItemCallback callback) {
            ArrayList<MediaItem> items = new ArrayList<>();
            for (MediaItem item : MediaManager.getInstance().loadItems(mediaType)) {
                // Stops as soon as maxCount items match. For example, a maxCount of 2 with three
                // matches keeps the two newest.
                if (items.size() >= maxCount) {
                    break;
                }
                // Matches the file's parent directory; null or "" takes every item.
                if (folderPath == null || folderPath.isEmpty() || folderPath.equals(new File(item.getPath()).getParent())) {
                    items.add(item);
                }
            }
            lastItems = items;
            if (callback != null) {
                callback.onLoaded(items);
            }
            return items;
        }

        @Override
        public void deleteItem(MediaItem item) {
            // deleteMedia removes the row and the file and notifies MediaManager's listeners.
            // Removing from lastItems then moves later positions down by one for getItem.
            MediaManager.getInstance().deleteMedia(item.folderName, item);
            lastItems.remove(item);
        }

        @Override
        public MediaItem getItem(int pos) {
            ArrayList<MediaItem> items = lastItems;
            return pos >= 0 && pos < items.size() ? items.get(pos) : null;
        }
    }
}
