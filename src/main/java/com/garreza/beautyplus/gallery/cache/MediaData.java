/*
 * Plain holders for the album's media. A MediaItem carries one picture's or video's MediaStore id,
 * file path, date and folder name, and can be copied or sent through a Parcel. A MediaFolder
 * groups items under a name with a count and a cover item, and AllItem is a placeholder item.
 * TYPE_PICTURE and TYPE_VIDEO are bits that isVideo and MediaBitmapDecoder test with &, so a
 * combined value such as 3 counts as a video there.
 */
package com.garreza.beautyplus.gallery.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album's media rows: one picture or video (MediaItem), one folder of them (MediaFolder) and
 * the cover of the synthetic "all" folder (AllItem).
 */
public final class MediaData {

    public static final int TYPE_PICTURE = 1;
    /**
     * A bit flag. The constructor compares the type with == while isVideo tests the bit, so only a
     * type of exactly 2 gets a videoSource.
     */
    public static final int TYPE_VIDEO = 2;

    private MediaData() {
    }

    /** Items order by date, oldest first. */
    public static class MediaItem implements Parcelable, Comparable<MediaItem> {
        public long id;
        public String path;
        /**
         * Starts out equal to path, which the constructor sets.
         */
        public String thumbPath;
        public boolean thumbLoaded;
        /** The MediaStore id of a video, from which its frame is looked up. */
        public Long videoSource;
        public long duration;
        public long dateModified;
        public String folderName;
        /**
         * Package-private and read from outside through getType; the Parcel round trip and copy
         * both carry it.
         */
        int type;
        /** Set once a data source has handed the item out. */
        boolean used;

        public MediaItem(long id, String path, int type, long dateModified) {
            this.id = id;
            this.path = path;
            this.thumbPath = path;
            this.type = type;
            this.dateModified = dateModified;
            // A type of 3 leaves videoSource null, even though isVideo returns true for it.
            if (type == TYPE_VIDEO) {
                videoSource = id;
            }
        }

        public String getPath() {
            return path;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public int getType() {
            return type;
        }

        public boolean isVideo() {
            return (type & TYPE_VIDEO) != 0;
        }

        public MediaItem getMediaItem() {
            return this;
        }

        public void markUsed() {
            used = true;
        }

        @Override
        public int compareTo(MediaItem other) {
            // Sorts oldest first, while MediaManager.loadItems sorts newest first with its own
            // comparator.
            return Long.compare(dateModified, other.dateModified);
        }

        public MediaItem copy() {
            // The constructor derives videoSource again from the type, and used is not copied, so
            // the copy starts as not handed out.
            MediaItem item = new MediaItem(id, path, type, dateModified);
            item.thumbPath = thumbPath;
            item.thumbLoaded = thumbLoaded;
            item.duration = duration;
            item.folderName = folderName;
            return item;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in createFromParcel: id, path, type, date, then
            // thumbPath, duration and folderName. thumbLoaded, videoSource and used are not
            // written.
            dest.writeLong(id);
            dest.writeString(path);
            dest.writeInt(type);
            dest.writeLong(dateModified);
            dest.writeString(thumbPath);
            dest.writeLong(duration);
            dest.writeString(folderName);
        }

        public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
            @Override
            public MediaItem createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so these four reads line up with the
                // first four writes.
                MediaItem item = new MediaItem(in.readLong(), in.readString(), in.readInt(), in.readLong());
                item.thumbPath = in.readString();
                item.duration = in.readLong();
                item.folderName = in.readString();
                return item;
            }

            @Override
            public MediaItem[] newArray(int size) {
                return new MediaItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MediaItem)) {
                return false;
            }
            MediaItem other = (MediaItem) o;
            // dateModified and folderName are ignored here. The type keeps a picture and a video
            // that share one numeric id apart, because they come from different MediaStore tables.
            return id == other.id && type == other.type
                    && (path == null ? other.path == null : path.equals(other.path));
        }

        @Override
        public int hashCode() {
            // Uses only id and type, which equal items always share, so it agrees with equals. For
            // example, id 5 and type 2 give 5*31+2 = 157.
            return (int) (id ^ (id >>> 32)) * 31 + type;
        }
    }

    /** The cover of the "all" folder before a real cover is known. */
    public static class AllItem extends MediaItem {
        public AllItem() {
            // An id of -1, an empty path and a date of 0 mark it as not a real row.
            super(-1, "", TYPE_PICTURE, 0);
        }
    }

    public static class MediaFolder {
        public String folderName;
        public int count;
        /**
         * Set directly by MediaManager.buildFolders and MediaRegistry.deleteItem from the parent
         * directory of an item's file.
         */
        String folderPath;
        MediaItem cover;

        public MediaFolder(String folderName, int count) {
            this.folderName = folderName;
            this.count = count;
        }

        public MediaItem getCover() {
            return cover;
        }

        public void setCover(MediaItem cover) {
            this.cover = cover;
        }

        public String getThumbPath() {
            // Null while no cover is set; otherwise it is the cover's thumbPath, which starts out
            // as the cover's own path.
            return cover == null ? null : cover.getThumbPath();
        }

        public String getFolderPath() {
            return folderPath;
        }

        /** Orders folders by their cover's date, oldest first; a folder without a cover first of all. */
        public int compareByDate(MediaFolder other) {
            // For example, a folder whose cover is dated 100 compared with one dated 50 returns a
            // positive value, so the newer folder sorts after.
            return Long.compare(cover == null ? -1 : cover.dateModified, other.cover == null ? -1 : other.cover.dateModified);
        }
    }
}
