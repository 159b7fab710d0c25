/*
 * Keeps an in-memory list of items and serves it through the same FolderCallbacks calls as the
 * MediaStore source. loadAlbums groups it with MediaManager.buildFolders, loadItems filters it by
 * parent directory and keeps the result, and getItem indexes into that kept result. deleteItem
 * removes the item from both lists and then tells each listener in turn.
 */
package com.garreza.beautyplus.gallery.cache;

import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media the app holds apart from MediaStore's, as one more album source; listeners hear of
 * the items removed from it.
 */
public final class MediaRegistry implements FolderCallbacks {

    public interface ChangeListener {
        void onAlbumItemAdded(MediaFolder album, MediaItem item);

        void onAlbumItemRemoved(MediaFolder album, MediaItem item);

        void onDataChanged();
    }

    /**
     * Created eagerly when the class loads.
     */
    private static final MediaRegistry INSTANCE = new MediaRegistry();

    /**
     * Iteration works on a snapshot, so a removal during a loop does not throw.
     */
    private final List<MediaItem> items = new CopyOnWriteArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Replaced by each loadItems call and read by getItem and deleteItem.
     */
    private ArrayList<MediaItem> lastItems = new ArrayList<>();

    public static MediaRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(ChangeListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public ArrayList<MediaFolder> loadAlbums(AlbumCallback callback) {
        // buildFolders follows the list's own order, so folder order and covers follow insertion
        // order here, not date.
        ArrayList<MediaFolder> albums = MediaManager.getInstance().buildFolders(items);
        if (callback != null) {
            callback.onLoaded(albums, true);
        }
        return albums;
    }

    @Override
    public ArrayList<MediaItem> loadItems(String folderPath, int maxCount, ItemCallback callback) {
        ArrayList<MediaItem> found = new ArrayList<>();
        for (MediaItem item : items) {
            // A maxCount of 0 or less returns an empty list.
            if (found.size() >= maxCount) {
                break;
            }
            if (folderPath == null || folderPath.isEmpty() || folderPath.equals(new File(item.getPath()).getParent())) {
                found.add(item);
            }
        }
        lastItems = found;
        if (callback != null) {
            callback.onLoaded(found);
        }
        return found;
    }

    @Override
    public void deleteItem(MediaItem item) {
        // An item that is not present produces no events.
        if (!items.remove(item)) {
            return;
        }
        lastItems.remove(item);
        // A fresh folder with a count of 0 and no cover, which only names the album for the
        // listeners.
        MediaFolder album = new MediaFolder(item.folderName, 0);
        album.folderPath = new File(item.getPath()).getParent();
        for (ChangeListener l : listeners) {
            l.onAlbumItemRemoved(album, item);
            // Each listener gets the removal and then the data change before the next listener is
            // called.
            l.onDataChanged();
        }
    }

    @Override
    public MediaItem getItem(int pos) {
        ArrayList<MediaItem> found = lastItems;
        return pos >= 0 && pos < found.size() ? found.get(pos) : null;
    }
}
