/*
 * Feeds a list widget with media folders, putting a synthetic "all" entry at position 0 ahead of
 * the real folders, so adapter position i maps to folders[i - 1]. setFolders stores the list, sums
 * the folder counts and gives the "all" entry the cover with the newest dateModified. Selection is
 * stored as a folder name and turned back into a position by getSelectedPosition on every getView
 * call, where it enables only the matching row. getView fills recycled rows through a ViewHolder
 * and loads thumbnails with the shared image loader, preferring a folder's thumb path over its
 * cover path.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.beautyplus.gallery.GalleryConstants;
import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.imageload.AppImageLoader;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.ContentDescUtils;
import com.lm.components.utils.StringUtils2;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
    static final String TAG = "FolderListAdapter";
    public static final String THUMB_TAG_PREFIX = "Thumb_Preview_Tab_";

    /**
     * 默认显示当前最新修改目录的封面
     */
    static final int DEFAULT_POSITION = 0;

    Context mContext;
    /**
     * Never null after the constructor or setFolders; index i here is adapter position i + 1.
     */
    ArrayList<MediaData.MediaFolder> folders;
    /**
     * Synthetic entry with an empty name and count 0; its cover starts as an AllItem and is
     * replaced only when setFolders finds a folder with a cover.
     */
    MediaData.MediaFolder allFolder;
    /**
     * Sum of the folder counts from setFolders, lowered by one in each onItemRemoved.
     */
    int totalCount = 0;
    String selectedFolderName = "";
    int mediaMode;
    int thumbPadding = 0;

    public FolderListAdapter(Context context, int mode) {
        mContext = context;
        folders = new ArrayList<MediaData.MediaFolder>();
        mediaMode = mode;

        allFolder = new MediaData.MediaFolder("", 0);
        allFolder.setCover(new MediaData.AllItem());

        thumbPadding = context.getResources().getDimensionPixelSize(R.dimen.SmallPadding);
    }

    public void setFolders(ArrayList<MediaData.MediaFolder> data) {
        // A null list becomes an empty one, so getCount and the loops below need no null check.
        folders = data == null ? new ArrayList<MediaData.MediaFolder>() : data;
        totalCount = 0;

        // Returns when the first folder has no cover, which leaves totalCount at 0 and the "all"
        // cover unchanged even if later folders have covers.
        if (folders == null || folders.isEmpty() || folders.get(0).getCover() == null) {
            return;
        }

        MediaData.MediaFolder recent = null;

        // Folders without a cover still add to totalCount. Covers dated 100, 300 and 200 pick the
        // folder dated 300; on a tie the earlier folder stays, because the test is a strict
        // less-than.
        for (int i = 0; i < folders.size(); i++) {
            MediaData.MediaFolder folder = folders.get(i);
            totalCount += folder.count;

            if (folder.getCover() == null) {
                continue;
            }

            if (recent == null) {
                recent = folder;
            } else {
                if (recent.getCover().dateModified < folder.getCover().dateModified) {
                    recent = folder;
                }
            }
        }

        if (recent != null) {
            allFolder.setCover(recent.getCover());
        }
    }

    /**
     * 使用Name、而不是position作为选中标识
     */
    public void setSelectedFolderName(String name) {
        this.selectedFolderName = StringUtils2.nullToEmpty(name);
    }

    public String getSelectedFolderName() {
        return selectedFolderName;
    }

    /**
     * Returns index + 1 of the first folder whose name equals the selection. For folders [A, B]
     * with "B" selected it returns 2; an empty selection, an empty list or no match gives 0, the
     * "all" entry.
     */
    public int getSelectedPosition() {
        String selectedFolderName = getSelectedFolderName();

        if (StringUtils2.isNullOrEmpty(selectedFolderName) || StringUtils2.isEmpty(folders)) {
            return DEFAULT_POSITION;
        }

        for (int i = 0; i < folders.size(); i++) {
            MediaData.MediaFolder folder = folders.get(i);

            if (folder == null) {
                continue;
            }

            if (!StringUtils2.isNullOrEmpty(folder.folderName) && folder.folderName.equals(selectedFolderName)) {
                return i + 1;
            }
        }

        return DEFAULT_POSITION;
    }

    @Override
    public int getCount() {
        // The extra row is the "all" entry at position 0.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 gives allFolder and 1..size gives folders[position - 1]; anything else gives
     * null. With 3 folders, position 3 gives folders[2] and position 4 gives null.
     */
    public MediaData.MediaFolder getFolder(int position) {
        if (position == 0) {
            return allFolder;
        }

        if (folders.size() >= position && position >= 1) {
            return folders.get(position - 1);
        }

        return null;
    }

    /**
     * Matches only real folders by folderName, so it never returns allFolder; an empty name gives
     * null.
     */
    public MediaData.MediaFolder findFolder(final String folderName) {

        if (allFolder == null || StringUtils2.isNullOrEmpty(folderName)) {
            return null;
        }

        for (MediaData.MediaFolder folder : folders) {
            if (!StringUtils2.isNullOrEmpty(folder.folderName)
                    && folder.folderName.equals(folderName)) {
                return folder;
            }
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaData.MediaFolder folder = getFolder(position);

        View retv = convertView;
        ViewHolder holder = null;

        // A fresh row is inflated once and its child views are cached in the tag; recycled rows
        // reuse that holder.
        if (retv == null) {
            retv = LayoutInflater.from(mContext).inflate(R.layout.medial_folder_item, parent, false);

            holder = new ViewHolder();
            holder.thumbView = (FrescoImageView) retv.findViewById(R.id.folder_thumb);
            holder.nameView = (TextView) retv.findViewById(R.id.folder_name);
            holder.videoMaskView = (ImageView) retv.findViewById(R.id.video_mask);
            holder.countView = (TextView) retv.findViewById(R.id.folder_count);
            holder.selectedView = (ImageView) retv.findViewById(R.id.folder_selected_iv);
            holder.containerView = (ViewGroup) retv.findViewById(R.id.container_folder_list);
            retv.setTag(holder);
        } else {
            holder = (ViewHolder) retv.getTag();
        }

        // Only the row at the selected position is enabled; getSelectedPosition scans the folder
        // list again for each row drawn.
        holder.containerView.setEnabled(getSelectedPosition() == position);

        // A folder without a cover yields a null path and type 0, so no video mask is shown.
        String path = folder.getCover() == null ? null : folder.getCover().getPath();
        String listThumbPath = folder.getThumbPath();
        int type = folder.getCover() == null ? 0 : folder.getCover().getType();

        if (position == 0) {

            AppImageLoader.getLoader().load(holder.thumbView, StringUtils2.isNullOrEmpty(listThumbPath) ? path : listThumbPath, null, GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);

            // Media type 1 labels the entry as all pictures, 3 as pictures and video, and any
            // other value as all videos.
            if (MediaManager.getConfig().getMediaType() == 1) {
                holder.nameView.setText(R.string.gallery_all_pic);
            } else if (MediaManager.getConfig().getMediaType() == 3) {
                holder.nameView.setText(R.string.gallery_all_pic_and_video);
            } else {
                holder.nameView.setText(R.string.gallery_all_video);
            }

            holder.thumbView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
            holder.videoMaskView.setVisibility(View.GONE);
            // Returns before the content description is set, so the "all" row gets none from this
            // method.
            return retv;
        } else {
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(folder.folderName);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(folder.count));
            // 类型 2 为视频
            holder.videoMaskView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            // The loading image replaces whatever a recycled row showed until the new thumbnail
            // arrives.
            holder.thumbView.setImageResource(R.drawable.ic_loading);

            // 没有可用的封面路径时隐藏该项
            if (StringUtils2.isNullOrEmpty(path) && StringUtils2.isNullOrEmpty(listThumbPath)) {
                FuLog.e(TAG, "get folder failed");
                holder.thumbView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
            } else {
                AppImageLoader.getLoader().load(holder.thumbView, StringUtils2.isNullOrEmpty(listThumbPath) ? path : listThumbPath, null, GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);
            }
        }

        // The description is the prefix followed by the folder name, which makes each folder row
        // identifiable by name.
        ContentDescUtils.setContentDescription(retv, THUMB_TAG_PREFIX + folder.folderName);
        return retv;
    }

    /**
     * folderId is looked up as a folder name; when no folder matches, only totalCount drops. The
     * row list is then refreshed.
     */
    public void onItemRemoved(String folderId, MediaData.MediaItem item) {
        totalCount--;
        MediaData.MediaFolder folder = findFolder(folderId);

        if (folder != null) {
            folder.count--;
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the child views found once per inflated row, so getView avoids repeated findViewById
     * calls.
     */
    static class ViewHolder {
        public FrescoImageView thumbView;
        public ImageView videoMaskView;
        public TextView nameView;
        public TextView countView;
        public ImageView selectedView;
        public ViewGroup containerView;
    }
}
