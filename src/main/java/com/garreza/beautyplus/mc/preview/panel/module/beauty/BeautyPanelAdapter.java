/*
 * Backs a two-level foldable list of beauty groups, where each group can expand into child
 * effects, and turns taps on it into selection, expand/collapse, scroll or download requests.
 * Group lists arrive through setBeautyItems or setData. updateItems either merges a single group
 * into the current list or replaces the list and rebuilds ResourceStatusManager state. Binding
 * reads per-item status, display mode and each group's remembered child from statusManager.
 * selectedId holds the selected group's id. Flat row positions are found by walking items and
 * adding the child count of each expanded group, so they change with expand state. Results go out
 * through put/putInt keys such as "beauty_apply_effect" and "beauty_move_center".
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.TimeLogger;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.holder.FilterChildViewHolder;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.holder.FilterGroupViewHolder;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.uimodule.view.TwoFaceIcon;
import com.garreza.beautyplus.uimodule.widget.ToastUtil;
import com.garreza.beautyplus.view.fold.FoldRecyclerViewAdapter;
import com.garreza.beautyplus.view.fold.viewholders.ChildViewHolder;
import com.garreza.beautyplus.view.fold.viewholders.GroupViewHolder;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.group.ExpandableGroup;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.NetworkMonitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * The bind and create overrides below cast and forward to the Filter* holder methods, so every
 * holder this adapter binds must come from createGroupViewHolder or createChildViewHolder.
 */
public class BeautyPanelAdapter extends FoldRecyclerViewAdapter<GroupViewHolder, ChildViewHolder, BeautyPanelGroup> {

    private static final String TAG = "BeautyPanelAdapter";

    /**
     * While true, collapsed group rows show the disabled state and the last child's divider is
     * hidden.
     */
    private boolean filtering = false;

    /**
     * Id of the selected group, not of a child; the chosen child of each group is kept in
     * statusManager. It is reset to 0 by clear().
     */
    private long selectedId = 0;
    private static int sCounter;
    /**
     * Values 0 and 3 are treated as fullscreen by every appearance check in this adapter.
     */
    private int viewMode;

    /**
     * Last string applied by setFilter, compared so that repeating the same filter does nothing.
     */
    private String currentFilter = "";
    /**
     * Built lazily on the first setFilter call; maps each filter key to the group ids it disables.
     */
    private HashMap<String, List<Long>> disableExtMap;
    /**
     * Group ids disabled by the current filter. Those groups render disabled, and
     * moveToFirstGroupIfNeeded will not open 90001 while it is listed here.
     */
    private HashSet<Long> filteredIds = new HashSet<>();

    /**
     * Holds per-item status, per-item display mode and the selected child id of each group.
     */
    private ResourceStatusManager statusManager;
    /**
     * Emptied whenever the whole list is replaced, because positions from the old list no longer
     * apply.
     */
    private LongSparseArray<Queue<Integer>> pendingPositions;

    private Handler mHandler;
    /**
     * Chooses the album layouts, turns off effect reporting and keeps red dots hidden.
     */
    private boolean isAlbum = false;

    @Override
    public void bindChildViewHolder(ChildViewHolder childViewHolder, int position, ExpandableGroup item, int index) {
        onBindChildViewHolder((FilterChildViewHolder) childViewHolder, position, item, index);
    }

    @Override
    public void bindGroupViewHolder(GroupViewHolder groupViewHolder, int position, ExpandableGroup item) {
        onBindGroupViewHolder((FilterGroupViewHolder) groupViewHolder, position, item);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public BeautyPanelAdapter(int viewMode, FilterViewModel filterViewModel, boolean isAlbum) {
        this.viewMode = viewMode;
        // Stored in the inherited viewModel field.
        viewModel = filterViewModel;
        statusManager = new ResourceStatusManager();
        pendingPositions = new LongSparseArray<>();
        // Bound to the main looper, so the delayed scroll request in scrollToGroup runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        this.isAlbum = isAlbum;
    }

    /**
     * 重新设置面板数据
     */
    public void setBeautyItems(List<BeautyPanelGroup> items) {
        // Passes needUpdateAll = true to the status refresh; setData passes false for the same
        // merge or replace logic.
        updateItems(items, true);
    }

    @Override
    public void setData(List items) {
        updateItems(items, false);
    }

    /**
     * Once a list exists, an incoming list of zero or one group is treated as a patch: an empty
     * list changes nothing, and a single group is merged into every existing group with the same
     * id. Any other case, including the very first call, replaces the list. Example: with ten
     * groups loaded, passing only group 90001 merges that group's children, refreshes its status
     * and redraws the list.
     */
    private void updateItems(List<BeautyPanelGroup> items, boolean needUpdateAll) {
        // 当前数据存在，并且需要更新的数据很少
        if (this.items != null && items.size() <= 1) {
            FuLog.i(TAG, "update single data");
            if (items.size() > 0) {
                BeautyPanelGroup newItem = items.get(0);
                for (BeautyPanelGroup oldItem : this.items) {
                    // 找到对应的Item, 只更新当前的Item
                    if (oldItem.getItemId().equals(newItem.getItemId())) {
                        // 每次只会更新一个item下的多个值，其他不做更改
                        mergeItem(newItem, oldItem);
                        // 刷新单个Item的状态
                        statusManager.refreshCategory(newItem, needUpdateAll);
                        notifyDataSetChanged();
                    }
                }
            }
        } else {
            FuLog.i(TAG, "update all data:" + items.size());
            // Keeps the caller's list object itself, so later merges through mergeItem change that
            // same list.
            this.items = items;
            pendingPositions.clear();
            // Runs before super.setData, so status is ready when the rows bind.
            statusManager.refreshAll(this.items, needUpdateAll);
            // 更新所有Item
            super.setData(this.items);
        }
    }

    // 合并资源
    private void mergeItem(BeautyPanelGroup srcItem, BeautyPanelGroup destItem) {
        // With more than one incoming child, the adapter's children are replaced wholesale. With
        // zero or one child, only children that statusManager has no status for are appended. A
        // child it already knows is neither replaced nor updated, and none are ever removed on
        // this path.
        if (srcItem.getItemCount() > 1) {
            // 说明不是单选(包含了多个资源),更新Adapter中对应的资源
            destItem.getChildren().clear();
            destItem.getChildren().addAll(srcItem.getChildren());
        } else {
            for (PanelItem panelItem : srcItem.getChildren()) {
                if (!statusManager.hasStatus(panelItem.getId())) {
                    // 新的资源,需要添加到列表中
                    destItem.getChildren().add(panelItem);
                }
            }
        }
    }

    /**
     * 自动展开第一个分组
     *
     * @return 是否已经展开
     */
    boolean moveToFirstGroupIfNeeded() {
        // getGroupPosition returns the total flat row count when 90001 is absent, so this position
        // is only meaningful if the group is in the list. On success it expands the group, selects
        // it and posts its position under "beauty_group_move_position".
        int currentGroupPosition = getGroupPosition(90001L);
        if (!filteredIds.contains(90001L) && !isGroupExpanded(currentGroupPosition)) {
            toggleGroup(currentGroupPosition);
            selectedId = 90001L;
            putInt("beauty_group_move_position", currentGroupPosition);
            return true;
        }
        return false;
    }

    public void setViewMode(int viewMode) {
        // Holders that already exist were built with the old viewMode; the bind-time checks in
        // this class read the new value.
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public FilterGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // The album flag picks the layout only; both branches pass the current viewMode into the
        // holder.
        if (isAlbum) {
            return new FilterGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_beauty_filter_item, parent, false),
                    viewMode);
        } else {
            return new FilterGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_filter_item, parent, false),
                    viewMode);
        }
    }

    public FilterChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        if (isAlbum) {
            return new FilterChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_beauty_filter_child_item, parent, false),
                    viewMode);

        } else {
            return new FilterChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_filter_child_item, parent, false),
                    viewMode);
        }
    }

    public void onBindGroupViewHolder(FilterGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup flatNode) {
        TimeLogger.logMethodBegin("onBindGroupViewHolder");
        BeautyPanelGroup item = (BeautyPanelGroup) flatNode;
        // vip群组
        if (item.getBaseItem().getType() == 23
                && VipConfigManager.INSTANCE.hasFeature(2)) {
            holder.vipIconView.setVisibility(View.VISIBLE);
        } else {
            holder.vipIconView.setVisibility(View.GONE);
        }

        bindGroupClick(holder, flatPosition, item);
        // The selected flag is re-derived from selectedId on every bind. A selected group whose
        // base type is above 0 posts "beauty_apply_effect" again each time its row is rebound.
        if (selectedId != item.getItemId()) {
            // 非当前选中，选中效果取消
            item.setSelected(false);
        } else {
            item.setSelected(true);
            if (item.getBaseItem().getType() > 0) {
                put("beauty_apply_effect", item.getItemId());
            }
        }
        updateGroupStatus(holder, item);
        TimeLogger.logMethodEnd("onBindGroupViewHolder");
        holder.setItemTag(item.getItemId()+"");
    }

    /**
     * A group with a null base item keeps the holder's previous download status and is never shown
     * as filtered.
     */
    private void updateGroupStatus(FilterGroupViewHolder holder, BeautyPanelGroup item) {
        holder.titleView.setText(item.getDisplayName());
        boolean isChecked = false;
        if (item.getBaseItem() != null) {
            updateGroupDownloadStatus(holder, item.getBaseItem());
            Long groupId = item.getBaseItem().getId();
            isChecked = filteredIds.contains(groupId);
        }
        updateGroupView(holder, item, item.getItemId(), isChecked);
    }

    private void updateGroupDownloadStatus(FilterGroupViewHolder holder, PanelItem item) {
        // Download status 0 and 1 map to holder status 1, 2 maps to 4, and 3 maps to 5. Any other
        // value leaves whatever status a recycled holder last showed.
        if (item.getDownloadStatus() == 1) {
            holder.updateStatus(1);
        } else if (item.getDownloadStatus() == 2) {
            holder.updateStatus(4);
        } else if (item.getDownloadStatus() == 3) {
            holder.updateStatus(5);
        } else if (item.getDownloadStatus() == 0) {
            holder.updateStatus(1);
        }
    }

    private void updateChildStatus(FilterChildViewHolder holder, PanelItem item) {
        int status = statusManager.getItemStatus(item);
        FuLog.d(TAG, String.format(Locale.getDefault(), "updateSingleStatus info@%s,id:%d,status %d", item.toString(), item.getId(), status));
        // Download status 1 or manager status 0 wins first. Otherwise status 2 maps to 4, and
        // status 3 uses the display mode the icon loader stored: 5 or 2 gives 5, 3 gives 3,
        // anything else gives 1. Example: status 3 with display mode 2 shows 5. Statuses not
        // listed leave the holder unchanged.
        if (item.getDownloadStatus() == 1 || status == 0) {
            holder.updateStatus(1);
        } else if (status == 2) {
            holder.updateStatus(4);
        } else if (status == 3) {
            int displayMode = statusManager.getDisplayMode(item.getId());
            if (displayMode == 5) {
                holder.updateStatus(5);
            } else if (displayMode == 3) {
                holder.updateStatus(3);
            } else if (displayMode == 2) {
                holder.updateStatus(5);
            } else {
                holder.updateStatus(1);
            }
        }
    }

    private void bindGroupClick(FilterGroupViewHolder groupHolder, int flatPosition,
                                @NotNull BeautyPanelGroup beautyItem) {

        // The listener captures this bind's group and holder and is replaced on the next bind.
        groupHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 特殊分组点击时清除红点记录
                if (isSpecialGroup(beautyItem.getItemId()) && beautyItem.getItemCount() > 0) {
                    PanelBadgeManager.getInstance()
                            .clear(String.valueOf(beautyItem.getChildren().get(0).getType()));
                    groupHolder.setRedDotVisible(false);
                }

                PanelItem panelItem = beautyItem.getBaseItem();
                int status = statusManager.getItemStatus(panelItem);

                // A new group or status 3 goes to expand/select and skips download and reporting.
                if (beautyItem.isNew() || status == 3) {
                    onGroupClick(beautyItem);
                    return;
                }

                // Status 2 or 0 starts a download of the base item and shows holder status 1 at
                // once. Execution then falls through to reporting, as it does for every status not
                // handled above.
                if (status == 2 || status == 0) {
                    EffectRepository.getInstance().downloadEffect(panelItem.getId());
                    groupHolder.updateStatus(1);
                }

                if (!isAlbum) {
                    EffectReporter.reportEffect(beautyItem.getBaseItem().getType(), beautyItem.getItemId(), beautyItem.getBaseItem().getRemarkName(), false);
                }
            }
        });
    }

    private void onGroupClick(@NotNull BeautyPanelGroup beautyItem) {
        // A group with children toggles its expansion. Collapsing marks the group selected and
        // centres on it. Expanding marks it unselected so the expanded style applies, then
        // re-applies and reports the child that statusManager remembers for the group. A group
        // without children is selected through scrollToGroup.
        int groupPosition = getGroupPosition(beautyItem.getBaseItem().getId());
        if (beautyItem.getItemCount() > 0) {
            // Category下有子Item，直接expand
            selectedId = beautyItem.getItemId();
            if (isGroupExpanded(groupPosition)) {
                toggleGroup(groupPosition);
                beautyItem.setSelected(true);
                putInt("beauty_move_center", groupPosition);
            } else {
                toggleGroup(groupPosition);
                beautyItem.setSelected(false);
                put("beauty_group_move_position", getGroupPosition(beautyItem.getItemId()));
                // 上报当前分组选中的效果
                long curItemId = statusManager.getSelectedId(beautyItem.getItemId());
                put("beauty_apply_effect", curItemId);
                if (!isAlbum) {
                    for (PanelItem panelItem : beautyItem.getChildren()) {
                        if (curItemId == panelItem.getId()) {
                            // The report uses the first child's type together with the matched
                            // child's id and remark name.
                            EffectReporter.reportEffect(beautyItem.getChildren().get(0).getType(), curItemId,
                                    panelItem.getRemarkName(), false);
                        }
                    }
                }
            }
            // Toggling shifts every row below the group, so the whole list is redrawn.
            notifyDataSetChanged();
        } else {
            // scroll to the destination
            scrollToGroup(beautyItem, groupPosition);
        }
    }

    private void scrollToGroup(BeautyPanelGroup beautyItem, int groupPosition) {
        // Computed before selectedId changes, so this is the row of the previously selected group.
        int oldPosition = getGroupPosition(selectedId);
        // 当前分组已选中，不再处理
        if (selectedId == beautyItem.getItemId()) {
            return;
        }
        // Collapsing the previously open group removes its child rows. The target's flat position
        // therefore shifts up by that group's child count, but only when the target lies below
        // that group.
        if (isGroupExpanded(oldPosition)) {
            int previousCount = 0;
            if (items.size() > oldPosition) {
                BeautyPanelGroup oldItem = items.get(oldPosition);
                previousCount = oldItem != null ? oldItem.getItemCount() : 0;
                previousCount = groupPosition > oldPosition ? previousCount : 0;
            }
            // 需要减掉当前展开的item数
            final int finalPosition = groupPosition - previousCount;
            collapseAll();
            notifyDataSetChanged();
            // Posted 100 ms later on the main thread, after the collapse and redraw have been
            // requested, so the centring uses the collapsed layout.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    putInt("beauty_move_center", finalPosition);
                }
            }, 100);
        } else {
            putInt("beauty_move_center", groupPosition);
        }
        // 设置选中
        beautyItem.setSelected(true);
        selectedId = beautyItem.getItemId();
        notifyDataSetChanged();
        // 通知当前选中效果
        put("beauty_apply_effect", beautyItem.getItemId());
        if (isAlbum) {
            return;
        }

        // Without effect info nothing is reported. With effect info but a null remark name, the
        // report is flagged as needing a download.
        if (beautyItem.getBaseItem().getEffectInfo() == null) {
            return;
        }

        boolean needDownload = beautyItem.getBaseItem().getEffectInfo().getRemarkName() == null;
        EffectReporter.reportEffect(beautyItem.getBaseItem().getType(), beautyItem.getItemId(),
                beautyItem.getBaseItem().getEffectInfo().getRemarkName(), needDownload);
    }

    private boolean isNetworkDisconnected(FilterChildViewHolder holder) {
        // Returns true and shows the network toast only when offline and this row's status view is
        // visible. Offline rows with a hidden status view still handle the tap.
        if (!NetworkMonitor.INSTANCE.isConnected() && holder.statusView.getVisibility() == View.VISIBLE) {
            Context context = FuCore.getInstance().getContext();
            ToastUtil.makeText(context, context.getString(R.string.str_net_error_tips), 0).show();
            return true;
        }
        return false;
    }

    public void onBindChildViewHolder(FilterChildViewHolder holder, final int flatPosition,
                                      ExpandableGroup flatNode, int flatChildPosition) {
        TimeLogger.logMethodBegin("onBindChildViewHolder");

        BeautyPanelGroup beautyItem = (BeautyPanelGroup) flatNode;
        // 取出对应的子项
        PanelItem item = beautyItem.getChildren().get(flatChildPosition);
        // Must run before bindChildItem, because it sets the item's selected flag from
        // statusManager and the appearance code reads that flag.
        bindChildClick(holder, flatPosition, item, beautyItem);
        // 设置子项数据
        bindChildItem(holder, flatPosition, item);
        int itemSize = flatNode.getItemCount();
        // Only the last child of a group other than 206 can show a divider, and never while
        // filtering.
        if ((flatChildPosition == itemSize - 1) && beautyItem.getItemId() != 206L) {
            holder.setDividerVisibility(viewMode == 0 || viewMode == 3, filtering ? View.GONE : View.VISIBLE);
        } else {
            holder.setDividerVisibility(viewMode == 0 || viewMode == 3, View.GONE);
        }
        TimeLogger.logMethodEnd("onBindChildViewHolder");
        holder.setItemTag(item.getId()+"");
    }

    private void bindChildItem(FilterChildViewHolder holder, int position, PanelItem item) {
        holder.titleView.setText(item.getDisplayName());
        updateChildStatus(holder, item);
        updateChildAppearance(holder, item);
    }

    private void updateChildAppearance(FilterChildViewHolder holder, PanelItem item) {
        // The icon is cleared only when the row was last bound to a different item id, so
        // rebinding the same item keeps its loaded icons.
        Object preId = holder.iconView.getTag(R.id.filter_id_key);
        // 不是同样的资源，清空原有效果
        if (preId == null ||  (long) preId != item.getId()) {
            holder.iconView.clear();
        }
        holder.iconView.setTag(R.id.filter_id_key, item.getId());
        int type = item.getType();
        final boolean fullscreen = viewMode == 0 || viewMode == 3;
        // Fullscreen rows use white text when selected and translucent white otherwise. Other rows
        // always use grey text. Type 4 never shows the mask and gets its own background in both
        // modes.
        if (fullscreen) {
            if (type == 4) {
                holder.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
                holder.iconView.setMaskVisible(false);
                holder.iconView.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
            } else {
                holder.setBackgroundResource(R.drawable.filter_item_fullscreen_bg);
                holder.iconView.setMaskVisible(item.isSelected());
            }
            if (item.isSelected()) {
                holder.setTextColor(Color.WHITE);
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(false);
                holder.setTextColor(Color.parseColor("#4cffffff"));
            }
        } else {
            if (item.isSelected()) {
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(false);
            }

            if (type == 4) {
                holder.iconView.setMaskVisible(false);
                holder.iconView.setBackgroundResource(R.drawable.filter_item_child_bg);
            } else {
                holder.iconView.setMaskVisible(item.isSelected());
                holder.setBackgroundResource(R.drawable.filter_item_child_bg);
            }
            holder.setTextColor(Color.parseColor("#777777"));
        }
        // A fresh updater per bind captures this holder. Each load callback writes a display mode
        // into statusManager, and updateChildStatus later reads that mode back.
        final StatusUpdater updater = new StatusUpdater(holder);
        holder.iconView.loadIcons(fullscreen ? item.getIconFullUrl() : item.getIconUrl(),
                fullscreen ? item.getIconSelFullUrl() : item.getIconSelUrl(),
                new TwoFaceIcon.IconLoadListener() {

                    @Override
                    public void onIconLoadStart() {
                        // A download status of 3 reports display mode 5 when loading starts;
                        // anything else reports 2.
                        if (item.getDownloadStatus() == 3) {
                            updater.setStatus(item.getId(), 5);
                        } else {
                            updater.setStatus(item.getId(), 2);
                        }
                    }

                    @Override
                    public void onIconLoaded() {
                        // Locked items never move to display mode 3 and keep the mode set when
                        // loading started.
                        if (!item.isLocked()) {
                            updater.setStatus(item.getId(), 3);
                        }
                    }

                    @Override
                    public void onSelectedIconLoadStart() {
                        if (item.getDownloadStatus() == 3) {
                            updater.setStatus(item.getId(), 5);
                        } else {
                            updater.setStatus(item.getId(), 2);
                        }
                    }

                    @Override
                    public void onSelectedIconLoaded() {
                        if (!item.isLocked()) {
                            updater.setStatus(item.getId(), 3);
                        }
                    }
                });
    }


    private void bindChildClick(FilterChildViewHolder holder, int flatPosition, @NotNull PanelItem item, BeautyPanelGroup beautyItem) {
        // The selected flag comes from the child id that statusManager remembers for this group.
        if (item.getId() != statusManager.getSelectedId(beautyItem.getItemId())) {
            item.setSelected(false);
        } else {
            // 选中
            item.setSelected(true);
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络异常，只允许应用
                if (isNetworkDisconnected(holder)) {
                    FuLog.i(TAG, "network is disconnect,so nothing to do");
                    return;
                }
                // Items whose effect resource id is 60006 skip the selection branch and always go
                // to download.
                boolean isRedPacket = item.getEffectInfo() != null && item.getEffectInfo().getResourceId() == 60006L;
                int status = statusManager.getItemStatus(item);

                // Status 3 switches the group's selected child. Status 2 or 0 downloads, as does
                // any isRedPacket item. Other statuses do nothing.
                if (status == 3 && !isRedPacket) {
                    // 获取当前Category选中的Item，用于取消之前的状态
                    int oldPosition = getItemPosition(beautyItem, statusManager.getSelectedId(beautyItem.getItemId()));
                    //修改选中资源id
                    statusManager.setSelectedId(beautyItem.getItemId(), item.getId());
                    // 回收之前选中的item
                    notifyItemChanged(oldPosition);
                    // 更新当前状态
                    item.setSelected(true);
                    // Found by child id within the group, so it is the group row plus child index
                    // plus 1.
                    int newPosition = getItemPosition(beautyItem, item.getId());
                    notifyItemChanged(newPosition);
                    putInt("beauty_move_center", newPosition);
                    put("beauty_apply_effect", item.getId());
                    if (!isAlbum) {
                        EffectReporter.reportEffect(item.getType(), item.getId(), item.getRemarkName(), false);
                    }
                    return;
                }

                if (status == 2 || status == 0 || isRedPacket) {
                    EffectRepository.getInstance().downloadEffect(item.getId(), isRedPacket);
                    holder.updateStatus(1);
                }
            }
        });
    }

    /**
     * 更新一级标题的显示状态
     *
     * @param holder  父级标题 view holder
     * @param g       父级对象
     * @param groupId 用于查找图标的Id
     * @param checked 是否被禁用
     */
    private void updateGroupView(FilterGroupViewHolder holder, BeautyPanelGroup g, Long groupId, boolean checked) {
        // An expanded group with children shows the arrow icon, and a divider unless it is group
        // 201 or filtering is on. Otherwise a filtered or disabled group shows the disabled state.
        // Any other group gets colours from its selected flag, and in fullscreen its icon is
        // selected only when it is the selectedId group. The selection indicator appears only
        // outside fullscreen.
        Object preId = holder.groupIconView.getTag(R.id.filter_id_key);
        if (preId == null || (long) preId != g.getItemId()) {
            holder.groupIconView.clear();
        }
        holder.groupIconView.setTag(R.id.filter_id_key, g.getItemId());
        boolean fullscreen = viewMode == 0 || viewMode == 3;
        holder.setGroupDividerVisibility(fullscreen, View.GONE);
        // 选中且展开显示arrow
        if (isGroupItemExpanded(g) && g.getItemCount() > 0) {
            holder.titleView.setTextColor(fullscreen ? Color.WHITE : Color.parseColor("#777777"));
            holder.setSelectedIndicator(false);
            holder.groupIconView.setSelected(true);
            // 找到对应背景色的图标
            int icon = BeautyFilterResources.getFilterIconRes(groupId, fullscreen);
            int startIconArrowId = fullscreen ? R.drawable.ic_makeups_arrow_w_s : R.drawable.ic_makeups_arrow_s;
            holder.groupIconView.setIconRes(icon, startIconArrowId);
            holder.refreshIcon();
            if (groupId == 201L || filtering) {
                holder.setGroupDividerVisibility(fullscreen, View.GONE);
            } else {
                holder.setGroupDividerVisibility(fullscreen, View.VISIBLE);
            }
            holder.setRedDotVisible(false);
        } else {
            if (filtering || checked) {
                holder.showDisabledState(g.getItemId(), fullscreen);
                holder.setSelectedIndicator(false);
            } else {
                holder.resetState();
                if (g.isSelected()) {
                    // 选中
                    holder.titleView.setTextColor(fullscreen ? Color.WHITE : Color.parseColor("#777777"));
                } else {
                    holder.titleView.setTextColor(Color.parseColor(fullscreen ? "#4cffffff" : "#777777"));
                }

                // 如果是全屏模式
                if (fullscreen) {
                    holder.groupIconView.setSelected(g.isSelected() && g.getItemId() == selectedId);
                } else {
                    // 如果不是全屏模式
                    holder.groupIconView.setSelected(false);
                }

                holder.setGroupDividerVisibility(fullscreen, View.GONE);
                holder.setSelectedIndicator((fullscreen) ? false : g.isSelected());


                int type = g.getBaseItem().getType();
                final int CATEGORY_TYPE_HAIR_BEAUTY = 14;
                final int CATEGORY_TYPE_MOUTH = 17;
                final int CATEGORY_TYPE_HAIR_COLOR = 18;
                final int CATEGORY_TYPE_BACKGROUND = 21;
                // 这些类型按类型值查找图标
                if (type == 23
                        || type == CATEGORY_TYPE_HAIR_BEAUTY
                        || type == CATEGORY_TYPE_MOUTH
                        || type == CATEGORY_TYPE_HAIR_COLOR
                        || type == 3
                        || type == CATEGORY_TYPE_BACKGROUND) {
                    groupId = (long) type;
                }

                // The same resource is passed for both icon states.
                holder.groupIconView.setIconRes(BeautyFilterResources.getFilterIconRes(groupId, fullscreen),
                        BeautyFilterResources.getFilterIconRes(groupId, fullscreen));

                holder.refreshIcon();

                // 特殊分组的红点处理
                if (isSpecialGroup(g.getItemId())) {
                    if (g.getItemCount() > 0 && !isAlbum) {
                        boolean isRed = PanelBadgeManager.getInstance().shouldShowRedDot(g.getChildren().get(0).getType());
                        holder.setRedDotVisible(isRed);
                    } else {
                        holder.setRedDotVisible(false);
                    }
                } else {
                    holder.setRedDotVisible(false);
                }
            }
        }
    }

    public void setFiltering(boolean filtering) {
        // Returns early only when filtering is false both before and after. Setting true again
        // still collapses every group and redraws.
        if (this.filtering == filtering) {
            if (!filtering) {
                return;
            }
        }

        this.filtering = filtering;
        collapseAll();
        notifyDataSetChanged();
    }

    /**
     * 根据禁用标记设置不可用的分组
     */
    public void setFilter(String filterId) {
        // Work happens only when a non-empty filter is cleared, or a non-empty filter differs from
        // the current one. The string is split on "!;" and keys missing from the map are ignored.
        // Example: "disableExtDistortionNose!;foo" gives {90001, 90005, 90008}. An empty or null
        // filter empties the set.
        if (disableExtMap == null) {
            initDisableExtMap();
        }
        if (TextUtils.isEmpty(filterId) && !TextUtils.isEmpty(currentFilter) ||
                !TextUtils.isEmpty(filterId) && !filterId.equals(currentFilter)) {
            filteredIds.clear();
            if (!TextUtils.isEmpty(filterId)) {
                String[] splited = filterId.split("!;");
                for (String s : splited) {
                    if (disableExtMap.containsKey(s)) {
                        filteredIds.addAll(disableExtMap.get(s));
                    }
                }
            }
            collapseAll();
            notifyDataSetChanged();
            currentFilter = filterId;
        }
    }

    /**
     * 当前选中的分组是否被禁用
     */
    public boolean isCurrentChecked() {
        // selectedId is a group id, so this checks whether the selected group is disabled.
        return filteredIds.contains(selectedId);
    }

    /**
     * Whether the list has been loaded, so a selection can be restored in it.
     */
    public boolean isFirstTabReady() {
        return items != null && !items.isEmpty();
    }

    /**
     * Whether the selected item's effect is still being downloaded.
     */
    public boolean isLoading() {
        PanelItem item = findItemById(selectedId);
        return item != null && item.getDownloadStatus() == 1;
    }

    /**
     * The id of the first group that carries a brand (its subtitle is the brand text), -1 when
     * none does.
     */
    public long getBrandId() {
        if (items != null) {
            for (BeautyPanelGroup item : items) {
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    return item.getItemId();
                }
            }
        }
        return -1L;
    }

    private void initDisableExtMap() {
        // "disableExtDistortion" lists exactly the union of the mouth, nose, face and eye lists,
        // 18 ids in all, and 90001 appears in each of those four lists.
        disableExtMap = new HashMap<String, List<Long>>();
        Long[] allDistortion = {90001L, 90009L, 90010L, 90014L, 90005L, 90008L, 90003L, 90002L, 90012L, 90013L, 90024L, 90006L, 90025L, 90007L, 90004L, 90011L, 90023L, 90022L};
        Long[] mouthGroups = {90009L, 90010L, 90014L, 90001L};
        Long[] noseGroups = {90001L, 90005L, 90008L};
        Long[] faceGroups = {90001L, 90003L, 90002L, 90012L, 90013L, 90024L, 90006L, 90025L, 90007L};
        Long[] eyeGroups = {90001L, 90004L, 90011L, 90023L, 90022L};
        Long[] ext4Term = {90015L, 90016L, 90017L, 900018L};

        disableExtMap.put("disableExtDistortion", Arrays.asList(allDistortion));
        disableExtMap.put("disableExtDistortionMouth", Arrays.asList(mouthGroups));
        disableExtMap.put("disableExtDistortionNose", Arrays.asList(noseGroups));
        disableExtMap.put("disableExtDistortionFace", Arrays.asList(faceGroups));
        disableExtMap.put("disableExtDistortionEye", Arrays.asList(eyeGroups));
        disableExtMap.put("disableExt4Term", Arrays.asList(ext4Term));
    }

    /**
     * Counts flat rows: an expanded group with children takes 1 + its child count, and any other
     * group takes 1. Example: A expanded with 3 children, then B, then C gives A 0, B 4, C 5. A
     * missing id returns the total row count. items must not be null.
     */
    public int getGroupPosition(long groupId) {
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            BeautyPanelGroup currentItem = items.get(i);
            if (groupId == currentItem.getItemId()) {
                return position;
            } else {
                // 展开
                if (currentItem.getItemCount() > 0 && isGroupExpanded(position)) {
                    position += (1 + currentItem.getItemCount());
                } else {
                    position += 1;
                }
            }
        }
        return position;
    }

    /**
     * A null group gives the row after the selected group's header. A matching child gives group
     * row + index + 1; example: group row 4, child index 2 gives 7. No match gives the group's own
     * row.
     */
    private int getItemPosition(BeautyPanelGroup item, long childId) {
        if (item == null) {
            return getGroupPosition(selectedId) + 1;
        }
        int groupPosition = getGroupPosition(item.getItemId());
        for (int i = 0; i < item.getItemCount(); i++) {
            // 如果选中Id相符
            if (childId == item.getChildren().get(i).getId()) {
                return groupPosition + i + 1;
            }
        }
        return groupPosition;
    }

    public PanelItem findItemById(Long id) {
        // Each group's id is tested before its children. The match returns the group's base item
        // or the child, and null when nothing matches.
        for (BeautyPanelGroup item : items) {
            if (item.getItemId().equals(id)) {
                return item.getBaseItem();
            } else {
                for (PanelItem child : item.getChildren()) {
                    if (child.getId() == id) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 当前position对应的是否一级层级的选项
     */
    public boolean isGroupViewType(int position) {
        return getItemViewType(position) == 2;
    }

    public PanelItem getItemAt(int position) {
        if (items == null) {
            return null;
        }
        // Walks flat rows in step with getGroupPosition. Example: group at row 0, expanded with 3
        // children, and position 2 gives child index 1. Returns null when no list is set or no row
        // matches.
        int index = 0;
        for (int groupPosition = 0; groupPosition < items.size(); groupPosition++) {
            BeautyPanelGroup group = items.get(groupPosition);
            if (index == position) {
                return group.getBaseItem();
            }
            if (isGroupExpanded(index)) {
                int count = group.getItemCount();
                if (index + count >= position) {
                    return group.getChildren().get(position - index - 1);
                }
                index += count + 1;
            } else {
                index++;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        // The selection and statusManager are reset before the base clear runs.
        selectedId = 0;
        statusManager.clear();
        super.clear();
    }

    @Override
    public void selectEffect(Long id, boolean needUpdate) {
        if (items == null) {
            return;
        }

        // Row of the currently selected child, found before the selection changes, so that row can
        // be refreshed afterwards.
        int maxPosition = getCurrentPosition();

        // Runs before the search, so the old group's remembered child is cleared whether or not id
        // is found.
        statusManager.clearSelectedId(selectedId);

        boolean changed = false;
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            BeautyPanelGroup groupItem = items.get(i);
            // A matching group id selects the group and its header row. A matching child id
            // selects its group, expands it if needed, remembers the child and posts
            // "beauty_group_move_position". The first match in list order wins.
            if (groupItem != null && groupItem.getItemId().equals(id)) {
                selectedId = id;
                position = getGroupPosition(id);
                changed = true;
                break;
            }

            for (PanelItem item : groupItem.getChildren()) {
                if (item.getId() == id) {
                    // 修改选中Id
                    selectedId = groupItem.getItemId();
                    if (!isGroupItemExpanded(groupItem)) {
                        toggleGroupItem(groupItem);
                    }
                    // Computed after the expansion so the count includes the rows just opened.
                    position = getItemPosition(groupItem, id);
                    // 保存资源选中状态
                    statusManager.setSelectedId(selectedId, item.getId());
                    // 通知UI变化，移动到对应的位置
                    putInt("beauty_group_move_position", position);
                    changed = true;
                    break;
                }
            }
            if (changed) {
                break;
            }
        }
        // 状态变更，做UI的变化
        if (changed) {
            // Both the new row and the previously selected row are passed, so each is redrawn with
            // its new state.
            notifyPendingChanges(position);
            notifyPendingChanges(maxPosition);
            // 移动到对应的位置
            putInt("beauty_move_center", position);
        }
    }

    private long findGroupIdOf(long id) {
        // Returns the id itself for a group, the owning group's id for a child, and 0 when neither
        // matches.
        for (BeautyPanelGroup group : items) {
            if (group.getItemId().equals(id)) {
                return id;
            }
            for (PanelItem item : group.getChildren()) {
                if (item.getId() == id) {
                    return group.getItemId();
                }
            }
        }
        return 0;
    }

    // 找不到选中分组时返回列表长度
    private int getCurrentPosition() {
        // When the selected group is found, returns the row of its remembered child, or the
        // group's row if that child is not in it.
        int maxPosition = items.size();
        for (int i = 0; i < items.size(); i++) {
            BeautyPanelGroup groupItem = items.get(i);
            if (groupItem != null && groupItem.getItemId().equals(selectedId)) {
                maxPosition = getItemPosition(groupItem, statusManager.getSelectedId(selectedId));
                break;
            }
        }
        return maxPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public List<BeautyPanelGroup> getItems() {
        // Returns the adapter's own list object, not a copy.
        return this.items;
    }

    private boolean isSpecialGroup(long itemId) {
        // These seven group ids get red-dot display in updateGroupView and badge clearing on
        // click.
        return itemId == 90001L || itemId == 201L || itemId == 203L
                || itemId == 204L || itemId == 206L || itemId == 205L
                || itemId == 202L;
    }

    private final class StatusUpdater {
        private FilterChildViewHolder holder;

        public StatusUpdater(FilterChildViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Stores the status as the item's display mode and shows it on the captured holder. The
         * one exception: when the stored status is already 3 and the new value is 2, the holder
         * shows 5. Example: status 3 with a load starting gives display mode 2 but shows 5.
         */
        public void setStatus(long id, int status) {
            if (statusManager != null) {
                // 设置当前资源状态
                statusManager.setDisplayMode(id, status);
                if (statusManager.getStatus(id) == 3 && status == 2) {
                    holder.updateStatus(5);
                } else {
                    holder.updateStatus(status);
                }
            }
        }
    }


}
