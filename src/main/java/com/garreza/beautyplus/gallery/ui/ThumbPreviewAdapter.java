/*
 * RecyclerView adapter that shows media thumbnails and tracks a selection of them. mediaList holds
 * the displayed items and selectedList holds the chosen ones, capped at maxSelectCount, while
 * selectMode decides whether checkboxes and click areas show. The selection changes through the
 * checkbox click area in multi-select, toggleSelection (which in singleSelect mode first drops the
 * previous item), selectMediaItem, unselectMediaItem, selectAll and clearSelection, and most of
 * these report to SelectionListener. bindItem stores view tags (click area to checkbox, mask and
 * item; content view to holder; thumb view to item), so listeners and setSelectMode can update
 * visible rows without rebinding.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.gallery.GalleryConstants;
import com.garreza.beautyplus.gallery.R;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.garreza.beautyplus.gallery.cache.GalleryApp;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.share.TimeFormatter;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.imageload.AppImageLoader;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThumbPreviewAdapter extends RecyclerView.Adapter {

    static final String TAG = "ThumbPreviewAdapter";

    public static final int DEFAULT_MAX_SELECT_COUNT = 9;

    /**
     * This upper bound on selectedList size is enforced by checkClickListener and selectMediaItem.
     */
    int maxSelectCount = DEFAULT_MAX_SELECT_COUNT;

    Context mContext;

    /**
     * This is a LinkedList, so get(position) and indexOf, used throughout, walk the list.
     */
    List<MediaData.MediaItem> mediaList = new LinkedList<>();
    RecyclerView recyclerView;
    List<MediaData.MediaItem> selectedList = new LinkedList<>();
    SelectionListener selectionListener;
    /**
     * When false, bound rows hide the checkbox and click area.
     */
    boolean selectMode;
    int displayCount;

    private boolean singleSelect = false;
    /**
     * In singleSelect mode these remember the current choice so the next toggle can unselect it;
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private View selectedView;
    private ItemClickListener itemClickListener;

    LinkedList<ItemViewProvider> viewProviders = new LinkedList<>();

    /**
     * Handles taps on a row's click area in multi-select. The item comes from the tag set in
     * bindItem, and its position from indexOf, which gives -1 if the item has been removed since
     * binding.
     */
    View.OnClickListener checkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // unSelectResult records whether the tap was accepted (SELECT) or refused by the cap
            // (UNSELECT), and selectionChanged records the item's resulting state.
            int unSelectResult = SelectionListener.SELECT;
            int selectionChanged = SelectionListener.SELECT;
            MediaData.MediaItem item = (MediaData.MediaItem) v.getTag(R.id.media_cbx_clickarea);
            if (item == null) {
                return;
            }

            int position = mediaList.indexOf(item);
            FuLog.i(TAG, "click Image path:" + item.path);

            if (selectedList.contains(item)) {
                selectedList.remove(item);
                selectionChanged = SelectionListener.UNSELECT;
            } else {
                // For example, with a cap of 9 and 9 items already chosen, tapping an unchosen
                // item sets both flags to UNSELECT. onSelectRejected is then called and the box is
                // left unchecked.
                if (selectedList.size() >= maxSelectCount) {
                    unSelectResult = SelectionListener.UNSELECT;
                    selectionChanged = SelectionListener.UNSELECT;
                } else {
                    selectedList.add(item);
                    unSelectResult = SelectionListener.SELECT;
                }
            }

            if (selectionListener != null) {
                if (unSelectResult == SelectionListener.SELECT) {
                    // onAllSelected fires before onItemSelectionChanged here, which is the reverse
                    // of the order used in selectMediaItem.
                    if (getSelectedCount() == mediaList.size()) {
                        selectionListener.onAllSelected();
                    }
                    selectionListener.onItemSelectionChanged(getSelectedCount(), position, selectionChanged);
                } else {
                    selectionListener.onSelectRejected(getSelectedCount(), position);
                }
            }

            // The checkbox and mask are reached through the tags stored on the click area, so only
            // this row is updated, without a rebind.
            if (SelectionListener.UNSELECT == selectionChanged) {
                ((CheckBox) v.getTag(R.id.media_cbx)).setChecked(false);
                ((View) v.getTag(R.id.media_mask)).setVisibility(View.GONE);
            } else {
                ((CheckBox) v.getTag(R.id.media_cbx)).setChecked(true);
                ((View) v.getTag(R.id.media_mask)).setVisibility(View.VISIBLE);
            }
        }
    };

    public ThumbPreviewAdapter(Context context, RecyclerView view, SelectionListener selectionListener) {
        mContext = context;
        this.selectionListener = selectionListener;
        // setSelectMode walks this view's layout manager children, so it must have a layout
        // manager by then.
        recyclerView = view;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }


    public void appendMedia(ArrayList<MediaData.MediaItem> mediaItems) {
        // Skipping the same list avoids adding its contents to itself. None of these list setters
        // notify the RecyclerView; the caller has to.
        if (mediaItems == mediaList) {
            return;
        }

        if (mediaItems == null) {
            return;
        }
        mediaList.addAll(mediaItems);
    }

    public void setMediaList(List<MediaData.MediaItem> list) {
        // Without this identity check, clear() would empty the source before addAll copies it,
        // leaving the list empty.
        if (list == mediaList) {
            return;
        }
        mediaList.clear();
        if (list != null) {
            mediaList.addAll(list);
        }
    }

    public void clear() {
        // Only the displayed items are cleared; selectedList is kept.
        mediaList.clear();
    }

    /**
     * Paths come back in the order the items were selected.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (MediaData.MediaItem item : selectedList) {
            selectedPaths.add(item.path);
        }
        return selectedPaths;
    }

    public List<MediaData.MediaItem> getSelectedList() {
        // Returns the live list, so changes made by the caller affect the adapter's selection.
        return selectedList;
    }

    /**
     * Selected items are unselected; otherwise the item is selected. For example, in singleSelect
     * mode with item 2 chosen, toggling 5 unselects 2 through its stored view, records 5, then
     * selects it.
     */
    public void toggleSelection(int position, View itemView) {
        if ((position < 0) || (position >= mediaList.size())) {
            return;
        }

        MediaData.MediaItem item = mediaList.get(position);
        if (item == null || selectedList == null) {
            return;
        }

        if (selectedList.contains(item)) {
            unselectMediaItem(position, itemView);
            // 单选模式下取消选中时，同时清除记录的选中项
            if (singleSelect) {
                selectedView = null;
                selectedPosition = -1;
            }
        } else {

            if ((selectedPosition >= 0) && (selectedView != null) && singleSelect) {
                unselectMediaItem(selectedPosition, selectedView);
            }

            if (singleSelect) {
                selectedPosition = position;
                selectedView = itemView;
                FuLog.d(TAG, "set current selection position = %d", selectedPosition);
            }
            selectMediaItem(position, itemView);
        }
    }

    public void selectMediaItem(int position, View itemView) {
        // This runs before the checks, and switching into select mode clears selectedList, so the
        // first selection after entering the mode starts empty.
        setSelectMode(true);
        if ((position < 0) || (position >= mediaList.size())) {
            return;
        }

        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        // The cap is checked before the duplicate check, so a full selection reports a rejection
        // even for an item that is already selected.
        if (selectedList.size() >= maxSelectCount) {
            if (selectionListener != null) {
                selectionListener.onSelectRejected(getSelectedCount(), position);
            }
            return;
        }

        // An item that is already selected is ignored without any callback.
        if (selectedList.contains(mediaList.get(position))) {
            return;
        }

        selectedList.add(mediaList.get(position));
        if (selectionListener != null) {
            selectionListener.onItemSelectionChanged(getSelectedCount(), position, SelectionListener.SELECT);
            if (getSelectedCount() == mediaList.size()) {
                selectionListener.onAllSelected();
            }
        }

        // Only content views bound in bindItem carry their holder as the plain tag; any other view
        // leaves the row's widgets untouched.
        if (itemView != null && itemView.getTag() instanceof ThumbViewHolder) {
            ThumbViewHolder holder = (ThumbViewHolder) itemView.getTag();
            if (holder != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.clickArea.setVisibility(View.VISIBLE);
                holder.maskView.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            }
        }
    }


    /**
     * Reports UNSELECT to the listener whether or not the item was actually in selectedList.
     */
    public void unselectMediaItem(int position, View itemView) {
        if ((position < 0) || (position >= mediaList.size())) {
            return;
        }

        if (selectedList != null) {
            // The removal runs while the log message is built, so deleting this log call would
            // also stop the item from being removed.
            FuLog.d(TAG, "unselectMediaItem remove item size = %d,result="
                    + selectedList.remove(mediaList.get(position)), selectedList.size());
        }

        if (selectionListener != null) {
            selectionListener.onItemSelectionChanged(getSelectedCount(), position, SelectionListener.UNSELECT);
        }

        if (itemView != null && itemView.getTag() instanceof ThumbViewHolder) {
            ThumbViewHolder holder = (ThumbViewHolder) itemView.getTag();
            if (holder != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.clickArea.setVisibility(View.VISIBLE);
                holder.maskView.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }
        }

    }

    public List<MediaData.MediaItem> getMediaList() {
        return mediaList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }

    public ThumbViewHolder createThumbViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_folder_preview_item, parent, false);
        return new ThumbViewHolder(view);
    }


    /**
     * Binds the item at position and attaches listeners. The click handlers resolve the index
     * through holder.media with indexOf at click time, so they report the current position after
     * removals, or -1.
     */
    public void bindItem(final ThumbViewHolder holder, int position) {

        if (position >= mediaList.size() || position < 0) {
            return;
        }

        MediaData.MediaItem item = mediaList.get(position);
        holder.media = item.getMediaItem();
        // checkClickListener is attached only in multi-select; single-select goes through
        // itemClickListener and toggleSelection.
        if (!singleSelect) {
            holder.clickArea.setOnClickListener(checkClickListener);
        }

        holder.clickArea.setTag(R.id.media_cbx, holder.checkBox);
        holder.clickArea.setTag(R.id.media_mask, holder.maskView);

        holder.contentView.setTag(holder);
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(mediaList.indexOf(holder.media), holder.contentView);
                }
                return true;
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mediaList.indexOf(holder.media), holder.contentView);
                }
            }
        });

        holder.videoMask.setVisibility(View.GONE);
        // This tag lets loadVideoThumb check whether the view still shows this item when its
        // result arrives.
        holder.thumbView.setTag(R.id.media_thumb, item);
        String thumbPath = item.getThumbPath();
        String originalPath = item.getPath();

        // 需要动态加载的情况：是视频，且thumb和path相同

        boolean shouldLoadVideoThumb =
                ((item.getType() & 2) != 0) && isSamePath(originalPath, thumbPath);
        // isSamePath counts an empty path as a match, so a flagged item with no separate thumb
        // also loads one. Once thumbLoaded is set, later binds use the normal path even if nothing
        // was found.
        if (shouldLoadVideoThumb && !item.thumbLoaded) {
            loadVideoThumb(item, holder.thumbView);

        } else {
            // With both paths empty a placeholder is shown; otherwise the thumb path is preferred
            // over the original, decoded at THUMB_SIZE square.
            if (StringUtils2.isEmpty(thumbPath) && StringUtils2.isEmpty(originalPath)) {
                AppImageLoader.getLoader()
                        .setPlaceholder(holder.thumbView, R.drawable.pic_thumb_bg);
            } else {
                AppImageLoader.getLoader()
                        .load(holder.thumbView, StringUtils2.isEmpty(thumbPath) ? originalPath : thumbPath, null,
                                GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);
            }
        }

        if (!selectMode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.clickArea.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.clickArea.setVisibility(View.VISIBLE);
        }

        holder.clickArea.setTag(R.id.media_cbx_clickarea, item);

        // Holders are recycled, so the checked state and mask are rebuilt from selectedList on
        // every bind.
        if (selectedList.contains(item)) {
            holder.checkBox.setChecked(true);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.maskView.setVisibility(View.GONE);
        }

        // Unlike the bit test above, this needs the type to be exactly 2. For example, type 3
        // passes (3 & 2) != 0 for thumb loading but shows no duration.
        if (item.getType() == 2) {
            holder.durationView.setVisibility(View.VISIBLE);
            String duration = TimeFormatter.INSTANCE.formatDuration(item.duration);
            holder.durationView.setText(duration);
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when either path is empty or both are equal. For example, ("a.mp4", "") gives
     * true and ("a.mp4", "a.jpg") gives false.
     */
    boolean isSamePath(String originalPath, String thumbPath) {
        return StringUtils2.isEmpty(thumbPath) || StringUtils2.isEmpty(originalPath) || thumbPath.equals(originalPath);
    }

    void loadVideoThumb(MediaData.MediaItem item, FrescoImageView imageView) {

        if (item == null) {
            FuLog.e(TAG, "item is null");
            return;
        }

        // videoSource is cast to Long in apply, so it must hold a Long. The path is resolved on
        // the io scheduler and applied on the main thread.
        Observable.just(item.videoSource)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                // 在此线程中提供数据  取出缩略图
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return resolveThumbPath((Long) o);
                    }

                    // Uses the cached file for the item's path when there is one, otherwise the
                    // video frame path for id. Returns "" when the file is missing, because RxJava
                    // 2 does not allow a map step to emit null.
                    public String resolveThumbPath(Long id) {

                        String path;
                        if (CommonFileUtils.isCached(CommonFileUtils.toCacheKey(item.getPath()))) {
                            path = CommonFileUtils.getCachePath(item.getPath());
                        } else {
                            path = CommonFileUtils.getVideoFramePath(GalleryApp.getContext(), id);
                        }

                        File targetFile = new File(path);
                        if (!targetFile.exists()) {
                            return "";
                        }
                        return path;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object s) throws Exception {
                        onThumbLoaded((String) s);
                    }

                    // thumbLoaded is set even when nothing was found, so the lookup is not
                    // repeated. The tag check stops a recycled view that now shows another item
                    // from receiving this image.
                    public void onThumbLoaded(String s) {
                        if (!StringUtils2.isEmpty(s)) {
                            item.thumbPath = s;
                        }
                        item.thumbLoaded = true;
                        if (imageView.getTag(R.id.media_thumb) != item) {
                            return;
                        }
                        // Falls back to the item's own path when no thumb file was found.
                        AppImageLoader.getLoader().load(imageView,
                                StringUtils2.isEmpty(s) ? item.path : s);
                    }
                }, throwable -> {
                    // On error thumbLoaded stays false, so a later bind tries the lookup again.
                    logThrowable((Throwable) throwable);
                });

    }

    private static void logThrowable(Throwable e) throws Exception {
        e.printStackTrace();
        Log.e(TAG, "updateVideoThumb: ", e);
    }

    @Override
    public int getItemCount() {
        return ((mediaList != null) ? mediaList.size() : 0);
    }

    /**
     * 进入选择模式
     */
    public void setSelectMode(boolean select) {
        // Acts only when the mode really changes. It clears selectedList without calling the
        // listener and resets the rows that are attached now; other rows pick up the mode on their
        // next bind.
        boolean eventChanged = selectMode != select;
        selectMode = select;
        if (eventChanged) {
            if (selectedList != null) {
                selectedList.clear();
            }

            for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                View child = recyclerView.getLayoutManager().getChildAt(i);
                if (child == null || !(child.getTag() instanceof ThumbViewHolder)) {
                    continue;
                }
                ThumbViewHolder holder = (ThumbViewHolder) child.getTag();
                if (holder != null) {
                    // Attached rows are hidden with INVISIBLE here, while bindItem uses GONE for
                    // the same state.
                    holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
                    holder.clickArea.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
                    holder.maskView.setVisibility(View.INVISIBLE);
                    holder.checkBox.setChecked(false);
                }
            }
        }
    }

    /**
     * Replaces the selection with every displayed item without checking maxSelectCount. Only
     * onAllSelected is called, not onItemSelectionChanged, then every row is rebound.
     */
    public void selectAll() {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.clear();
        selectedList.addAll(mediaList);
        if (selectionListener != null) {
            selectionListener.onAllSelected();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedList != null) {
            selectedList.clear();
        }

        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
        }
        notifyDataSetChanged();
    }

    /**
     * The item is removed from selectedList whether or not it was found in mediaList.
     */
    public void removeMedia(MediaData.MediaItem media) {
        int index = mediaList.indexOf(media);
        if (index >= 0) {
            mediaList.remove(index);
        }

        if (selectedList != null) {
            selectedList.remove(media);
        }

        notifyItemRemoved(index);
    }

    /**
     * Each notifyItemRemoved uses the index after the earlier removals, matching the list the
     * RecyclerView sees step by step. Each indexOf walks the list, and both phases log their time
     * in milliseconds.
     */
    public void removeMediaList(List<MediaData.MediaItem> delList) {

        long startTime = System.nanoTime();

        for (MediaData.MediaItem media : delList) {
            int index = mediaList.indexOf(media);
            if (index >= 0) {
                mediaList.remove(index);
                notifyItemRemoved(index);
            }
        }

        long endTime1 = System.nanoTime();
        FuLog.i(TAG, "for during:" + TimeUnit.NANOSECONDS.toMillis(endTime1 - startTime));

        if (selectedList != null) {
            long removeStartTime = System.nanoTime();
            selectedList.removeAll(delList);
            long endTime2 = System.nanoTime();
            FuLog.i(TAG, "during:" + TimeUnit.NANOSECONDS.toMillis(endTime2 - removeStartTime));
        }
    }

    public interface ItemViewProvider {

        View getView();
    }

    /**
     * itemIndex comes from indexOf at click time and is -1 if the item has left mediaList.
     */
    public interface ItemClickListener {

        public void onItemClick(int itemIndex, View itemView);

        public void onItemLongClick(int itemIndex, View itemView);
    }

    /**
     * SELECT and UNSELECT are the values passed as selectionChanged. onSelectRejected is called
     * when a selection would exceed maxSelectCount.
     */
    public interface SelectionListener {

        static final int SELECT = 0;
        static final int UNSELECT = 1;

        public void onSelectionCleared();

        public void onItemSelectionChanged(int selectionCount, int itemIndex, int selectionChanged);

        public void onAllSelected();

        public void onSelectRejected(int selectionCount, int itemIndex);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbViewHolder(parent, viewType);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThumbViewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // clearItemAnimation holds the super call, so the base detach handling runs through it.
        clearItemAnimation(((ThumbViewHolder) holder));
    }

    /**
     * 取消动画效果。
     */
    public void clearItemAnimation(ThumbViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView != null) {
            holder.itemView.clearAnimation();
        }
    }

    class ThumbViewHolder extends RecyclerView.ViewHolder {

        public FoursquareRelativeLayout rootView;
        public FrescoImageView thumbView;
        public ImageView videoMask;
        public CheckBox checkBox;
        public View clickArea;
        public ImageView maskView;
        public MediaData.MediaItem media;
        public TextView durationView;

        public View contentView;

        /**
         * Looks up the child views once per inflated row, so binding can reuse them.
         */
        public ThumbViewHolder(View view) {
            super(view);

            contentView = view;
            rootView = (FoursquareRelativeLayout) view.findViewById(R.id.root_view);
            thumbView = (FrescoImageView) view.findViewById(R.id.media_thumb);
            videoMask = (ImageView) view.findViewById(R.id.video_mask);
            checkBox = (CheckBox) view.findViewById(R.id.media_cbx);
            clickArea = view.findViewById(R.id.media_cbx_clickarea);
            maskView = (ImageView) view.findViewById(R.id.media_mask);
            durationView = (TextView) view.findViewById(R.id.video_duration);
        }
    }


}
