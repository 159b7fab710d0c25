/*
 * Process-wide record of which effect is selected for each detail type. Most types persist as
 * longs in the "selected_filter" SharedPreferences, keyed by the type number as text. Style type
 * 15 lives only in the styleFilterId field, plus a PreferenceStore flag saying whether a style was
 * ever chosen. Type 30 is never stored or reported selected. registerEffects supplies per-type
 * defaults used when prefs lack a key, and the constructor moves MakeupSelection data once.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.garreza.beautyplus.o.MakeupSelection;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectedFilterStorage {
    private static final String TAG = "SelectedFilterStorage";
    //各类型的默认id
    private Map<Integer, Long> selectedIds = new ConcurrentHashMap<>();
    /**
     * Created lazily by getPrefs on first use.
     */
    private SharedPreferences prefs = null;
    /**
     * Sentinel for "no selection" (-1), also written to prefs by resetStyleSelection when no none
     * effect exists.
     */
    public static final Long noneId = -1L;
    //标记风格面板“偏爱tab”是否被选中
    private boolean styleTabSelected = false;

    /**
     * Not persisted: the constructor resets it to the local none style, so a style choice lasts
     * only for the process lifetime.
     */
    private long styleFilterId;

    /**
     * styleFilterId is set before the migration; the migration opens prefs, which needs the FuCore
     * context.
     */
    private SelectedFilterStorage() {
        styleFilterId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
        transferLegacySelection();
    }

    public static SelectedFilterStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null entries are skipped; each non-null effect becomes the default for its detail type.
     */
    public void registerEffects(List<IEffectInfo> effectInfoList) {
        for (IEffectInfo effectInfo : effectInfoList) {
            if (effectInfo != null) {
                selectedIds.put(effectInfo.getDetailType(), effectInfo.getResourceId());
            }
        }
    }

    /**
     * Type 15 ignores prefs. Other types use the stored value, falling back to the registered
     * default, else noneId. E.g. unsaved type 6 with default 1001 gives 1001; with no default it
     * gives -1.
     */
    private Long getIdOrDefault(SharedPreferences sharedPreferences, int dataType) {
        if (dataType == 15) {
            return styleFilterId;
        }

        if (selectedIds.containsKey(dataType)) {
            return sharedPreferences.getLong(dataType + "", selectedIds.get(dataType));
        } else {
            return sharedPreferences.getLong(dataType + "", noneId);
        }
    }

    private boolean isMapEmpty() {
        return selectedIds.isEmpty();
    }

    /**
     * Unlike getSelectedIdForType, this falls back to registered defaults and returns
     * styleFilterId for type 15 even if no style was ever chosen.
     */
    public Long getSelectedId(int dataType) {
        SharedPreferences sharedPreferences = getPrefs();
        return getIdOrDefault(sharedPreferences, dataType);
    }

    /**
     * Returns null, not an empty array, until some defaults have been registered.
     */
    public SparseArray<Long> getSelectedIds(int... dataTypes) {
        if (isMapEmpty()) {
            return null;
        }

        SparseArray<Long> selectedSparseArray = new SparseArray<>();
        SharedPreferences sharedPreferences = getPrefs();
        for (Integer dataType : dataTypes) {
            selectedSparseArray.put(dataType, getIdOrDefault(sharedPreferences, dataType));
        }

        return selectedSparseArray;
    }

    /**
     * Covers a fixed set of types (4–10, 19, 21 and 15); null until defaults are registered.
     */
    public Map<Integer, Long> getAllSelected() {
        if (isMapEmpty()) {
            return null;
        }
        Map<Integer, Long> selectedMap = new HashMap<>();

        SharedPreferences sharedPreferences = getPrefs();
        selectedMap.put(4, getIdOrDefault(sharedPreferences, 4));

        selectedMap.put(5, getIdOrDefault(sharedPreferences, 5));
        selectedMap.put(9, getIdOrDefault(sharedPreferences, 9));
        selectedMap.put(6, getIdOrDefault(sharedPreferences, 6));
        selectedMap.put(7, getIdOrDefault(sharedPreferences, 7));
        selectedMap.put(8, getIdOrDefault(sharedPreferences, 8));
        selectedMap.put(10, getIdOrDefault(sharedPreferences, 10));
        selectedMap.put(19, getIdOrDefault(sharedPreferences, 19));

        selectedMap.put(21, getIdOrDefault(sharedPreferences, 21));

        selectedMap.put(15, styleFilterId);
        return selectedMap;
    }

    /**
     * Type 15 updates memory and sets the chosen-style flag. Type 30 is ignored without logging.
     * Choosing type 5 also resets the style to none before saving. apply makes the new value
     * visible to reads at once while writing it to disk in the background.
     */
    public void selectFilter(IEffectInfo effectInfo) {
        if (effectInfo.getDetailType() == 15) {
            styleFilterId = effectInfo.getResourceId();
            PreferenceStore.getInstance().setInt("sys.has.choose.style.flag", 1);
        } else if (effectInfo.getDetailType() == 30) {
            return;
        } else {
            if (effectInfo.getDetailType() == 5) {
                styleFilterId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
            }
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(effectInfo.getDetailType() + "", effectInfo.getResourceId());
            editor.apply();
        }
        FuLog.i(TAG, "selectFilter type:" + effectInfo.getDetailType() + " id:" + effectInfo.getResourceId());
    }

    /**
     * Setting the flag makes getSelectedIdForType(15) return the none style's id rather than
     * noneId.
     */
    public void selectStyleNone() {
        styleFilterId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
        PreferenceStore.getInstance().setInt("sys.has.choose.style.flag", 1);
    }

    /**
     * Saves for type 5 the first "none" effect in the filter provider's list, or -1 if the list is
     * null or has none; styleFilterId is left unchanged.
     */
    public void resetStyleSelection() {
        SharedPreferences.Editor editor = getPrefs().edit();
        long styleNoneResId = noneId;
        List<IEffectInfo> makeupEffectInfoList = EffectRepository.getInstance().getFilterProvider().getEffectList();
        if (null != makeupEffectInfoList) {
            for (IEffectInfo effectInfo : makeupEffectInfoList) {
                if (effectInfo.isNone()) {
                    styleNoneResId = effectInfo.getResourceId();
                    break;
                }
            }
        }

        editor.putLong("5", styleNoneResId);
        editor.apply();
    }

    /**
     * Falls back to the registered default both when the key is absent and when it stores -1. E.g.
     * stored -1 with default 1001 makes effect 1001 count as selected, whereas getIdOrDefault
     * would return -1.
     */
    public boolean isFilterSelected(IEffectInfo effectInfo) {
        if (effectInfo.getDetailType() == 15) {
            return effectInfo.getResourceId() == styleFilterId;
        } else if (effectInfo.getDetailType() == 30) {
            return false;
        } else {
            long selectedId = noneId;

            if (getPrefs().contains(effectInfo.getDetailType() + "")) {
                selectedId = getPrefs().getLong(effectInfo.getDetailType() + "", noneId);
            }

            if (selectedId == noneId && selectedIds.containsKey(effectInfo.getDetailType())) {
                selectedId = selectedIds.get(effectInfo.getDetailType());
            }

            boolean isSelected = selectedId == effectInfo.getResourceId();

            FuLog.i(TAG, "isFilterSelected type:" + effectInfo.getDetailType() + " id:" + effectInfo.getResourceId());
            return isSelected;
        }
    }

    //迁移 已经选中的 滤镜
    private void transferLegacySelection() {
        // The flag defaults to 1, so this runs on first use and then sets the flag to 0. Makeup
        // list positions 0–4 map to types 6, 7, 9, 8 and 4, and smooth list index 2 maps to type
        // 5. A list that is too short is skipped but still cleared.
        int transfer = PreferenceStore.getInstance().getInt("sys.selected.filter.storage.transfer.flag", 1);
        if (transfer == 1) {
            SharedPreferences.Editor editor = getPrefs().edit();

            List<Long> selectedMakeupIds = MakeupSelection.loadSelectedMakeupIds();
            if (selectedMakeupIds != null && selectedMakeupIds.size() >= 5) {
                editor.putLong("6", selectedMakeupIds.get(0));
                editor.putLong("7", selectedMakeupIds.get(1));
                editor.putLong("9", selectedMakeupIds.get(2));
                editor.putLong("8", selectedMakeupIds.get(3));
                editor.putLong("4", selectedMakeupIds.get(4));
            }

            List<Long> selectedSmoothIds = MakeupSelection.loadSelectedIds();
            if (selectedSmoothIds != null && selectedSmoothIds.size() >= 3) {
                editor.putLong("5", selectedSmoothIds.get(2));
            }
            editor.apply();

            MakeupSelection.clearSelectedMakeupIds();
            MakeupSelection.clearSelectedIds();

            PreferenceStore.getInstance().setInt("sys.selected.filter.storage.transfer.flag", 0);
        }
    }

    /**
     * Checks prefs only; registered defaults and the in-memory style are not considered.
     */
    public boolean hasSelection(int dataType) {
        return getPrefs().contains(dataType + "");
    }

    /**
     * Reads prefs only, with no registered defaults, so an unsaved type gives noneId even when a
     * default exists.
     */
    public Long getSelectedIdForType(int dataType) {
        if (dataType == 15) {
            // 若用户没有选中过风格，则使用 none id
            if (PreferenceStore.getInstance().getInt("sys.has.choose.style.flag", 0) == 0) {
                return noneId;
            } else {
                return styleFilterId;
            }
        } else {
            return getPrefs().getLong(dataType + "", noneId);
        }
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = FuCore.getInstance().getContext().getSharedPreferences("selected_filter", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * In-memory only; LooksReportBuilder reads it to pick the style category.
     */
    public void setStyleTabSelected(boolean hasSelected) {
        this.styleTabSelected = hasSelected;
    }

    public boolean getStyleTabSelected() {
        return this.styleTabSelected;
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * the constructor only once.
     */
    private static final class SingletonHolder {
        private static final SelectedFilterStorage INSTANCE = new SelectedFilterStorage();
    }
}
