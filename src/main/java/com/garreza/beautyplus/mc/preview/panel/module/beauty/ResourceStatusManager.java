/*
 * Keeps per-item panel state in three maps keyed by id: download status, the selected child of a
 * category, and a display mode. refreshAll and refreshCategory copy download statuses from
 * BeautyPanelGroup items and their children. They also pick each category's selected child, either
 * from SelectedFilterStorage or from default rules. Lookups fall back to fixed values when an id
 * is absent, and clear empties all three maps.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.util.LongSparseArray;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ResourceStatusManager {

    private static final String TAG = "ResourceStatus";
    private LongSparseArray<Integer> downloadStatusMap = new LongSparseArray<>();
    private LongSparseArray<Long> selectedIdMap = new LongSparseArray<>();
    private LongSparseArray<Integer> displayModeMap = new LongSparseArray<>();

    static boolean sLogEnabled = true;

    private void refreshItemStatus(PanelItem item) {
        if (item == null) {
            return;
        }

        FuLog.i(TAG, String.format(Locale.getDefault(), "updateSingleStatus id %d,update status %d", item.getId(), item.getDownloadStatus()));

        downloadStatusMap.put(item.getId(), item.getDownloadStatus());
    }

    /**
     * Records the base item's status even when the category has no children. Only categories with
     * at least one child get child statuses and a selection pass. useDefault is passed on as
     * keepCurrent.
     */
    void refreshCategory(BeautyPanelGroup item, boolean useDefault) {
        refreshItemStatus(item.getBaseItem());

        if (item.getItemCount() <= 0)
            return;

        for (PanelItem child : item.getChildren()) {
            refreshItemStatus(child);
        }

        applyDefaultSelection(item, useDefault);
    }

    int getItemStatus(PanelItem item) {
        if (item == null) {
            return 0;
        }
        // A null item and an absent id both read as 0, so use hasStatus to tell a stored 0 from no
        // entry.
        return downloadStatusMap.get(item.getId(), 0);
    }

    boolean hasStatus(long itemId) {
        return null != downloadStatusMap.get(itemId);
    }

    int getStatus(long itemId) {
        return downloadStatusMap.get(itemId, 0);
    }

    long getSelectedId(long itemId) {
        return selectedIdMap.get(itemId, 0L);
    }

    void setSelectedId(long itemId, long selectedId) {
        selectedIdMap.put(itemId, selectedId);
    }

    /**
     * Stores 0 instead of removing the key. getSelectedId gives 0 in both cases, so 0 means no
     * selection.
     */
    void clearSelectedId(long itemId) {
        selectedIdMap.put(itemId, 0L);
    }

    /**
     * Unlike refreshCategory, this runs the selection pass before recording child statuses. The
     * order does not change the result, because applyDefaultSelection reads no download status.
     */
    void refreshAll(@NotNull List<BeautyPanelGroup> panelItems, boolean keepCurrent) {
        for (BeautyPanelGroup item : panelItems) {
            refreshItemStatus(item.getBaseItem());

            if (item.getItemCount() <= 0)
                continue;

            applyDefaultSelection(item, keepCurrent);

            for (PanelItem child : item.getChildren()) {
                refreshItemStatus(child);
            }
        }
    }

    public void setDisplayMode (long thirdId, int type) {
        displayModeMap.put(thirdId, type);
    }

    int getDisplayMode (long thirdId) {
        return displayModeMap.get(thirdId, BeautyPanelView.MODE_COMPARE);
    }


    /**
     * Each listed category id maps to a SelectedFilterStorage slot, and every other id uses slot
     * 0.
     */
    private void applyDefaultSelection(BeautyPanelGroup item, boolean keepCurrent) {
        // Selection group of the category
        int groupTitlePos;
        switch ((int) (item.getItemId().longValue())) {
            case 90001:
                groupTitlePos = 4;
                break;
            case 201:
                groupTitlePos = 6;
                break;
            case 202:
                groupTitlePos = 9;
                break;
            case 203:
                groupTitlePos = 7;
                break;
            case 204:
                groupTitlePos = 8;
                break;
            case 205:
                groupTitlePos = 10;
                break;
            case 206:
                groupTitlePos = 19;
                break;
            default:
                groupTitlePos = 0;
                break;

        }

        // When keepCurrent is false, the stored id for the slot is used only if it matches one of
        // this category's children; otherwise the category's previous entry stays. Example: id 203
        // gives slot 7, and if storage holds 42 and a child has id 42, the map gets 203 -> 42.
        // This path returns before the none-item rule below.
        if (!keepCurrent) {
            Long segemntId = SelectedFilterStorage.getInstance().getSelectedId(groupTitlePos);
            for (int j = 0; j < item.getChildren().size(); j += 1) {
                if (item.getChildren().get(j).getId() == segemntId.longValue()) {
                    selectedIdMap.put(item.getItemId(), segemntId);
                    break;
                }
            }
            return;
        }

        // Only category 90001 gets a first-child default, and only when no positive id is stored
        // yet. If it has no children, 0 is stored.
        if (groupTitlePos == 4) {
            long selectedId = 0;

            // Defaults to the first item unless one is already selected
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                PanelItem picItem = item.getChildren().get(0);
                long selectedEyeBlingSegmentId = selectedIdMap.get(item.getItemId(), 0L);
                if (selectedEyeBlingSegmentId <= 0)
                    selectedIdMap.put(item.getItemId(), picItem.getId());
            } else
                selectedIdMap.put(item.getItemId(), selectedId);
        }

        if (item.getChildren() == null)
            return;

        // Any child flagged none overrides the choice above, and if several are flagged the last
        // one wins. A category other than 90001 with no none child keeps whatever it had.
        for (PanelItem none : item.getChildren()) {
            if (none.isNone()) {
                selectedIdMap.put(item.getItemId(), none.getId());
            }
        }
    }

    protected void clear(){
        downloadStatusMap.clear();
        selectedIdMap.clear();
        displayModeMap.clear();
    }
}
