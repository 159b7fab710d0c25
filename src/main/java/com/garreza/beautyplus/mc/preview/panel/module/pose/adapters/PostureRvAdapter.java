/*
 * Shows a list of pose entries in a RecyclerView, each with an icon, a loading spinner, a retry
 * icon and a selection mark, and handles taps that download, select or deselect a pose. setItems
 * must run first to supply the tab items, category id and view model. bindItem then calls each
 * holder's bind, which picks the download-state UI and starts the icon load whose callback writes
 * the result into loadStates, and bindClick, whose listener reads those states and the selection
 * queue. Selection changes go to the view model through put under string keys, to the EventBus as
 * PoseSelectionEvent, and to DataReporter. updateItem swaps in a refreshed PostureItem by resource
 * id and either notifies at once or queues the position until the next immediate notify.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.adapters;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.mc.preview.business.module.PoseSelectionEvent;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.posture.PostureInfoLegalHelper;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.posture.PostureManager;
import com.garreza.beautyplus.tab.TabPagerAdapter;
import com.garreza.beautyplus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.beautyplus.uimodule.widget.ToastUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.NetworkMonitor;
import com.lm.components.imageload.ImageLoadListener;
import com.lm.components.imageload.AppImageLoader;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.ContentDescUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Every value T is cast to PostureItem in binding, clicks and lookups, so the tab items given to
 * setItems must carry PostureItem values.
 */
public class PostureRvAdapter<T> extends RecyclerView.Adapter {

    private static final String TAG = "PostureRvAdapter";
    private List<TabPagerAdapter.TabItem<T>> items = new ArrayList<>();
    /**
     * Holds at most one position, the selected one: a new selection is added and the old head
     * polled in the same step, and the first selection is added only when the queue is empty.
     */
    private Queue<Integer> selectedQueue = new LinkedList<>();
    /**
     * Positions whose change notice was held back because updateItem ran with notifyNow false;
     * notifyItemChangedDeferred drains them before its own notify.
     */
    private Queue<Integer> pendingNotifyQueue = new LinkedList<>();
    private PostureViewModel viewModel;
    // icon load state per resource id: 1 not loaded, 2 failed, 3 loaded
    private LongSparseArray<Integer> loadStates = new LongSparseArray<>();
    /**
     * Set by setItems; onCategoryChanged compares against it to drop the selection, and clicks
     * send it under key_clear_pre_select.
     */
    private long categoryId;
    /**
     * Holds only the callback of the most recent bind; each bind replaces it.
     */
    private ImageLoadCallback imageLoadCallback;


    /**
     * Records the outcome of one icon load in loadStates under the item's resource id and updates
     * the views of the holder it was created for.
     */
    class ImageLoadCallback implements com.lm.components.imageload.ImageLoadCallback {
        private FrescoImageView imageView;
        private ItemViewHolder itemHolder;
        private PostureItem item;

        ImageLoadCallback(ItemViewHolder itemHolder, PostureItem item, FrescoImageView imageView) {
            this.imageView = imageView;
            this.itemHolder = itemHolder;
            this.item = item;
        }

        @Override
        public void onRelease() {
            FuLog.i(TAG, " onRelease " + item);
        }

        @Override
        public void onStart() {
            FuLog.i(TAG, " onStart this: " + item);
        }

        @Override
        public void onFailure() {
            // A failed icon shows the retry icon, hides the spinner and dims the icon to 0.4,
            // which the click handler treats as a retry case when offline.
            loadStates.put(item.getResourceId(), 2);
            if (itemHolder != null && itemHolder.refreshView != null) {
                itemHolder.refreshView.setVisibility(View.VISIBLE);
                itemHolder.loadingView.setVisibility(View.GONE);
                itemHolder.imageView.setAlpha(0.4f);
            }
        }

        @Override
        public void onSuccess() {
            loadStates.put(item.getResourceId(), 3);
            // The spinner is hidden only when the pose resource is also ready; while the resource
            // is still downloading it stays visible even though the icon has loaded. Alpha is not
            // restored here.
            if (itemHolder != null && itemHolder.loadingView != null && item != null) {
                boolean ready = item.isReady();
                if (ready) {
                    itemHolder.loadingView.setVisibility(View.GONE);
                }
            }
            FuLog.i(TAG, " onSuccess " + item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, which only builds ItemViewHolder, so the
        // cast matches.
        bindItem((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private AVLoadingIndicatorView loadingView;
        private ImageView refreshView;
        private ImageView selectView;
        private FrescoImageView imageView;

        private ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
            loadingView = itemView.findViewById(R.id.iv_loading);
            refreshView = itemView.findViewById(R.id.iv_icon_refresh);
            selectView = itemView.findViewById(R.id.iv_icon_sel);
        }

        /**
         * Sets an accessibility description from the resource id and installs a listener that
         * captures value and pos as they were at bind time.
         */
        private void bindClick(T value, int pos, TabPagerAdapter.TabItem<T> item) {
            if (value != null) {
                PostureItem value2 = (PostureItem) value;
                String label = "Posture_Info_" + value2.getResourceId();
                ContentDescUtils.setContentDescription(itemView, label);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos2;
                    // Offline with the retry icon shown, the tap only shows a network error toast;
                    // no download or selection happens.
                    if (!NetworkMonitor.INSTANCE.isConnected() && refreshView.getVisibility() == View.VISIBLE) {
                        Context context = FuCore.getCore().getContext();
                        ToastUtil.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (value != null) {
                        PostureItem value2 = (PostureItem) value;
                        // An invalid entry asks PostureManager to refresh it, but the tap still
                        // goes on to the checks below.
                        if (!PostureInfoLegalHelper.Companion.isLegal(value2)) {
                            FuLog.i(TAG, " posture info is invalid!");
                            PostureManager.getInstance().refreshPosture(value2.getResourceId());
                        } else {
                            FuLog.i(TAG, " posture info is valid!");
                        }
                        PostureReporter.reportPoseClick(value2.getName(), value2.getResourceId() + "");
                        // A pose that is not ready starts a download only when its status is 0 or
                        // 2; in every unready case the method returns, so an unready pose is never
                        // selected.
                        if (!value2.isReady()) {
                            if (value2.getDownloadStatus() == 2 || value2.getDownloadStatus() == 0) {
                                value2.startDownload();
                                if (refreshView != null) {
                                    refreshView.setVisibility(View.GONE);
                                    loadingView.setVisibility(View.VISIBLE);
                                    imageView.setAlpha(0.4f);
                                }
                            }
                            return;
                        } else if (loadStates.get(value2.getResourceId(), 1) != 3) {
                            if (refreshView != null) {
                                refreshView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                imageView.setAlpha(0.4f);
                            }
                        } else if (refreshView != null) {
                            refreshView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            imageView.setAlpha(1f);
                        }
                    }
                    // Example: with 3 selected, tapping 3 polls it, hides the pose image, redraws
                    // 3 and posts false; tapping 5 adds 5 then polls 3, leaving [5], and redraws 3
                    // to clear its mark.
                    Integer peek = selectedQueue.peek();
                    if (peek != null) {
                        pos2 = pos;
                        // tapping the selected item again deselects it
                        if (pos2 == peek) {
                            selectedQueue.poll();
                            put("key_hide_posture_image", true);
                            notifyItemChanged(peek);
                            PostureItem value3 = (PostureItem) value;
                            if (value3 != null) {
                                PostureReporter.reportDoubleClickCancel(value3.getName(), value3.getResourceId() + "");
                            }
                            postSelectionEvent(false);
                            // Deselection reports click type 6 with empty info; the selection path
                            // below reports type 2 with the pose's id and name.
                            DataReporter.getInstance().setClickType(6);
                            DataReporter.getInstance().setPostureInfo("", "");
                            return;
                        } else {
                            selectedQueue.add(pos2);
                            selectedQueue.poll();
                            notifyItemChanged(peek);
                        }
                    } else {
                        pos2 = pos;
                        selectedQueue.add(pos2);
                    }
                    // Tells the view model to center the new position, show this pose's info and
                    // clear the earlier selection for this category.
                    put("key_item_move_center", pos2);
                    PostureItem value4 = (PostureItem) value;
                    if (value4 != null) {
                        DataReporter.getInstance().setClickType(2);
                        DataReporter.getInstance().setPostureInfo(value4.getResourceId() + "", value4.getName());
                    }
                    put("key_update_show_info", value);
                    put("key_clear_pre_select", categoryId);
                    // Redraws the new position so bind shows its selection mark.
                    notifyItemChanged(pos2);
                    PostureReporter.selectPose(item);
                    postSelectionEvent(true);
                }
            });
        }

        private void postSelectionEvent(boolean isEnabled) {
            PoseSelectionEvent event = new PoseSelectionEvent(isEnabled);
            EventBus.getInstance().post(event);
        }

        /**
         * Picks the UI from readiness and download status: unready with status 2 shows the retry
         * icon, unready otherwise starts a download and shows the spinner, ready shows the plain
         * icon at full opacity.
         */
        private void bind(PostureItem item, int position) {
            boolean ready = item.isReady();
            if (!ready) {
                if (item.getDownloadStatus() == 2) {
                    if (refreshView != null) {
                        refreshView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        imageView.setAlpha(0.4f);
                    }
                } else {
                    FuLog.i(TAG, String.format(Locale.getDefault(), "start request resource url:%s,type is %d", item.getResourceUrl(), categoryId));
                    // Runs on every bind of an unready item whose status is not 2, so scrolling it
                    // back into view calls startDownload again.
                    item.startDownload();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                        imageView.setAlpha(0.4f);
                    }
                }
            } else {
                if (loadingView != null) {
                    refreshView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    imageView.setAlpha(1f);
                }
            }
            Integer peek = selectedQueue.peek();
            if (imageView == null) {
                return;
            }
            if (selectView != null) {
                // The mark shows only when this position equals the queue head.
                selectView.setVisibility((peek != null && peek == position ? View.VISIBLE : View.GONE));
            }
            // The callback is built before the load so its results land in loadStates under this
            // item's resource id.
            imageLoadCallback = new ImageLoadCallback(this, item, imageView);
            AppImageLoader.getLoader().load(imageView, item.getIconUrl(),imageLoadCallback,0,0);
        }
    }

    /**
     * Clears loadStates so icon states from the earlier list do not carry over; selectedQueue is
     * left as is, and only clearPendingSelection or onCategoryChanged empty it.
     */
    public void setItems(List<? extends TabPagerAdapter.TabItem<T>> items, long categoryId, PostureViewModel viewModel) {
        this.items.clear();
        loadStates.clear();
        this.items.addAll(items);
        this.categoryId = categoryId;
        this.viewModel = viewModel;
        notifyDataSetChanged();
    }

    @NonNull
    public PostureRvAdapter<T>.ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflates with the app context from FuCore, not the parent's context; the viewType
        // argument is not used.
        View itemView = LayoutInflater.from(FuCore.getCore().getContext()).inflate(R.layout.item_posture_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Binds the visual state first, then the click listener, for the tab item at position; a null
     * tab item leaves the holder's earlier content in place.
     */
    public void bindItem(@NonNull PostureRvAdapter<T>.ItemViewHolder holder, int position) {
        if (items == null || items.size() < position) {
            return;
        }

        TabPagerAdapter.TabItem<T> tabItem = items.get(position);
        if (tabItem == null) {
            return;
        }
        holder.bind((PostureItem) tabItem.getValue(), position);
        holder.bindClick(tabItem.getValue(), position, tabItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the selection and redraws the old position so its mark disappears; unlike a deselect
     * tap it posts no event and sends nothing to the view model.
     */
    public void clearPendingSelection() {
        if (selectedQueue == null) {
            return;
        }
        Integer pendingRemoveIndex = selectedQueue.peek();
        if (pendingRemoveIndex != null) {
            selectedQueue.clear();
            notifyItemChanged(pendingRemoveIndex);
        }
    }

    /**
     * With the view model gone, every later put does nothing.
     */
    public void clear() {
        this.viewModel = null;
    }

    /**
     * Sends the current selection's info to DataReporter and the view model again; the size check
     * keeps a stale head past the end of the list from being read.
     */
    public void showSelectedInfo() {
        if (selectedQueue == null) {
            return;
        }
        Integer peek = selectedQueue.peek();
        if (peek != null && items != null && items.size() > peek) {
            PostureItem value = (PostureItem) items.get(peek).getValue();
            if (value != null) {
                DataReporter.getInstance().setClickType(2);
                DataReporter.getInstance().setPostureInfo(value.getResourceId() + "", value.getName());
            }
            put("key_update_show_info", value);
        }
    }

    /**
     * Switching to a different category drops the selection; the same id keeps it.
     */
    public void onCategoryChanged(long type) {
        if (type != categoryId) {
            clearPendingSelection();
        }
    }

    /**
     * Finds the first item with the same resource id and stores info in place. Example: ids 10,
     * 20, 30 and info id 20 give pos 1. With notifyNow false, pos is queued, since RecyclerView
     * rejects change notices while it computes a layout.
     */
    public void updateItem(PostureItem info, boolean notifyNow) {
        if (info == null || items == null) {
            return;
        }
        if (items.size() > 0) {
            int pos = 0;
            for (TabPagerAdapter.TabItem<T> tabItem : items) {
                PostureItem value = (PostureItem) tabItem.getValue();
                if (value != null && value.getResourceId() == info.getResourceId()) {
                    tabItem.setValue((T) info);
                    if (notifyNow) {
                        notifyItemChangedDeferred(pos);
                    } else {
                        pendingNotifyQueue.add(pos);
                        FuLog.i(TAG, "info has update,but recyclerView is computing pos:" + pos);
                    }
                    return;
                }
                pos++;
            }
        }
    }

    /**
     * Queued positions are notified first, then pos, so one position may be notified twice.
     */
    private void notifyItemChangedDeferred(int pos) {
        if (!pendingNotifyQueue.isEmpty()) {
            Integer poll;
            do {
                poll = pendingNotifyQueue.poll();
                if (poll != null) {
                    notifyItemChanged(poll);
                }
            } while (poll != null);
        }
        FuLog.i(TAG, "info has update,start notifyItemChanged pos:" + pos);
        notifyItemChanged(pos);
    }

    /**
     * Does nothing when no view model is set, such as before setItems or after clear.
     */
    private void put(String key, Object o) {
        if (this.viewModel != null) {
            this.viewModel.setKeyValue(key, o);
        }
    }

    /**
     * Maps resource id text to name over the inclusive range. Example: start 2, end 4, size 6
     * gives subList(2, 5), three entries. Returns null when end is not below the size, and equal
     * ids collapse to one entry.
     */
    public HashMap<String, String> getNamesInRange(int startPosition, int endPostion) {
        if (items != null && items.size() > endPostion) {
            List<TabPagerAdapter.TabItem<T>> visiblePostureItems = items.subList(startPosition, endPostion + 1);
            HashMap<String, String> nameMap = new HashMap<>(visiblePostureItems.size());
            for (TabPagerAdapter.TabItem<T> tabItem : visiblePostureItems) {
                PostureItem vally = (PostureItem) tabItem.getValue();
                nameMap.put(String.valueOf(vally.getResourceId()),vally.getName());
            }
            return nameMap;
        }
        return null;
    }
}
