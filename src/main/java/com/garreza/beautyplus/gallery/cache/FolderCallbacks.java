package com.garreza.beautyplus.gallery.cache;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;

import java.util.ArrayList;

/**
 * A source of albums and their items (the device's media, MediaRegistry's, or both merged), and
 * the callbacks MediaManager gives the album screens: the items of a queried folder, items added
 * or removed, and the folder list.
 */
public interface FolderCallbacks {

    interface AlbumCallback {
        void onLoaded(ArrayList<MediaFolder> albums, boolean finished);
    }

    interface ItemCallback {
        void onLoaded(ArrayList<MediaItem> items);
    }

    ArrayList<MediaFolder> loadAlbums(AlbumCallback callback);

    /** The items of the folder at folderPath (null or "": all), newest first, at most maxCount. */
    ArrayList<MediaItem> loadItems(String folderPath, int maxCount, ItemCallback callback);

    void deleteItem(MediaItem item);

    /** The item at pos of the items last loaded, or null. */
    MediaItem getItem(int pos);

    interface MediaSourceListener {
        void onMediaQueried(String folderName, ArrayList<MediaItem> items);
    }

    interface MediaChangeListener {
        void onMediaAdded(MediaFolder folder, MediaItem item);

        void onMediaRemoved(String folderName, MediaItem item);
    }

    interface FolderListObserver {
        default void onFolderListChanged(ArrayList<MediaFolder> folders) {
        }
    }

    interface FolderChangeObserver {
        void onFolderEvent(String lastFolderName, MediaItem item);
    }
}
