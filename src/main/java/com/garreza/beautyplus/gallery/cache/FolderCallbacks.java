package com.garreza.beautyplus.gallery.cache;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;

import java.util.ArrayList;

/**
 * The callbacks MediaManager gives the album screens: the items of a queried folder, items added
 * or removed, and the folder list.
 */
public interface FolderCallbacks {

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
