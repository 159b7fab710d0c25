/*
 * Builds a LooksReport snapshot of the current look: style, makeup items and settings. build runs
 * the three fill methods in order, each writing its own fields. Selected ids come from
 * SelectedFilterStorage, levels from EffectLevelStore and effect metadata from EffectRepository. A
 * level of 500 marks "none" choices, and the names "info_exception" and "remark_exception" mark
 * missing metadata.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base.style;

import android.text.TextUtils;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.model.LooksReport;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyConfig;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.EffectLevelStore;

import java.util.HashMap;
import java.util.Map;

public class LooksReportBuilder {

    public static LooksReport build() {
        LooksReport looksReport = new LooksReport();
        fillStyle(looksReport);
        fillMakeup(looksReport);
        fillSettings(looksReport);
        return looksReport;
    }

    /**
     * Type 15 is read through getSelectedIdForType, which reports noneId until a style has ever
     * been chosen, giving the placeholder branch.
     */
    private static void fillStyle(LooksReport looksReport) {
        SelectedFilterStorage selectedFilterStorage = SelectedFilterStorage.getInstance();
        long selectedId;
        selectedId = selectedFilterStorage.getSelectedIdForType(15);
        if (selectedId == SelectedFilterStorage.noneId) {
            looksReport.styleName = "default";
            looksReport.styleFilterLevel = 500;
            looksReport.styleMakeupLevel = 500;
            looksReport.styleCategory = FuCore.getInstance().getContext().getString(R.string.str_report_looks_category_unselect);
        } else {
            // When the lookup returns null, only the name is set; the id, levels and category stay
            // at their defaults.
            IEffectInfo effectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(selectedId);
            if (null != effectInfo) {
                if (TextUtils.isEmpty(effectInfo.getRemarkName())) {
                    looksReport.styleName = "remark_exception";
                } else {
                    looksReport.styleName = effectInfo.getRemarkName();
                }
                looksReport.styleId = selectedId;
                //noneId做特殊处理
                if (effectInfo.isNone()) {
                    looksReport.styleFilterLevel = 500;
                    looksReport.styleMakeupLevel = 500;
                } else {
                    // Keys join the prefix and the id, e.g. id 42 gives "Sytle_Filter42", read
                    // with type 15.
                    looksReport.styleFilterLevel = EffectLevelStore.getInstance().get("Sytle_Filter" + looksReport.styleId, 15);
                    looksReport.styleMakeupLevel = EffectLevelStore.getInstance().get("Sytle_Makeup" + looksReport.styleId, 15);
                }
                //styleCategory
                if (!PureFilterSettings.getInstance().isVipUnlocked()) {
                    looksReport.styleCategory = FuCore.getInstance().getContext().getString(R.string.str_report_looks_category_unselect);

                } else if (SelectedFilterStorage.getInstance().getStyleTabSelected()) {
                    looksReport.styleCategory = FuCore.getInstance().getContext().getString(R.string.str_style_usual_tab);
                } else {
                    EffectGroup effectGroup = EffectRepository.getInstance().getStyleProvider().findGroupByEffectId(effectInfo.getResourceId());
                    if (null != effectGroup) {
                        looksReport.styleCategory = effectGroup.getReportName();
                    }
                }


            } else {
                looksReport.styleName = "info_exception";
            }
        }
    }

    /**
     * Type 4 is always filled from its selection. Types 5–10 and 19 are filled from their
     * selections only when the style id is null or equals 5000000L. Otherwise each gets the
     * unselectedItem placeholder.
     */
    private static void fillMakeup(LooksReport looksReport) {
        //美妆信息
        Map<Integer, LooksReport.Item> makeupItemMap = new HashMap<>();
        makeupItemMap.put(4, itemFor(4));
        Long selectedStyleId = SelectedFilterStorage.getInstance().getSelectedId(15);
        if (null == selectedStyleId || selectedStyleId == 5000000L) {
            makeupItemMap.put(5, itemFor(5));
            makeupItemMap.put(6, itemFor(6));
            makeupItemMap.put(7, itemFor(7));
            makeupItemMap.put(8, itemFor(8));
            makeupItemMap.put(9, itemFor(9));
            makeupItemMap.put(10, itemFor(10));
            makeupItemMap.put(19, itemFor(19));
        } else {
            makeupItemMap.put(5, unselectedItem());
            makeupItemMap.put(6, unselectedItem());
            makeupItemMap.put(7, unselectedItem());
            makeupItemMap.put(8, unselectedItem());
            makeupItemMap.put(9, unselectedItem());
            makeupItemMap.put(10, unselectedItem());
            makeupItemMap.put(19, unselectedItem());
        }
        looksReport.makeupItems = makeupItemMap;

        //美妆类型
        if (PureFilterSettings.getInstance().isVipUnlocked()) {
            looksReport.makeupCategory = FuCore.getInstance().getContext().getString(R.string.str_report_looks_category_unselect);
        } else {
            long makeupId = SelectedFilterStorage.getInstance().getSelectedIdForType(5);
            IEffectInfo makeupInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(makeupId);
            if (makeupInfo != null) {
                EffectGroup effectGroup = EffectRepository.getInstance().getFilterProvider().findGroupByEffectId(makeupInfo.getResourceId());
                if (null != effectGroup) {
                    looksReport.makeupCategory = effectGroup.getReportName();
                }
            }
        }

    }

    /**
     * smoothModel is set only when type 4 resolves, prefs first and then registered defaults, to
     * an id other than noneId.
     */
    private static void fillSettings(LooksReport looksReport) {
        long selectedId = SelectedFilterStorage.getInstance().getSelectedId(4);
        if (selectedId != SelectedFilterStorage.noneId) {
            looksReport.smoothModel = BeautyLevelStore.getSmoothModel(selectedId);
        }
        // These three levels are read with an empty id key for types 3, 18 and 23.
        looksReport.backgroundLevel = EffectLevelStore.getInstance().get("", 3);
        looksReport.backgroundBlurLevel = EffectLevelStore.getInstance().get("", 18);
        looksReport.hairColorLevel = EffectLevelStore.getInstance().get("", 23);
        looksReport.bodyParams = BeautyConfig.INSTANCE.getBodyParams();
    }

    /**
     * Placeholder for makeup slots suppressed by an active style; its 500 matches the level used
     * for "none" choices.
     */
    public static LooksReport.Item unselectedItem() {
        LooksReport.Item item = new LooksReport.Item();
        item.name = "无选中";
        item.value = 500;
        return item;
    }

    /**
     * Two-step lookup. If prefs hold no id for the type, the name becomes "default" and
     * getSelectedId is tried, which also consults registered defaults. If that also gives noneId,
     * the item returns with no id and a level read under an empty key. Example: type 6 has nothing
     * saved but a registered default of 1001, so the item gets name "default", id 1001, and the
     * level stored under "1001" for type 6.
     */
    public static LooksReport.Item itemFor(int type) {
        LooksReport.Item item = new LooksReport.Item();
        SelectedFilterStorage selectedFilterStorage = SelectedFilterStorage.getInstance();
        long selectedId = selectedFilterStorage.getSelectedIdForType(type);
        //未选中
        if (selectedId == SelectedFilterStorage.noneId) {
            item.name = "default";
            selectedId = selectedFilterStorage.getSelectedId(type);
            if (selectedId == SelectedFilterStorage.noneId) {
                item.value = EffectLevelStore.getInstance().get("", type);
                return item;
            }
        }

        item.id = selectedId;
        item.value = getItemValue(selectedId, type);
        IEffectInfo effectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(selectedId);
        if (null != effectInfo) {
            //noneId做特殊处理
            if (effectInfo.isNone()) {
                item.value = 500;
            }
            // A name of "default" from the fallback path is kept even when metadata exists.
            if (!"default".equals(item.name)) {
                if (TextUtils.isEmpty(effectInfo.getRemarkName())) {
                    item.name = "remark_exception";
                } else {
                    item.name = effectInfo.getRemarkName();
                }
            }
        } else {
            // Overwrites "default" as well, so a missing effect always shows as info_exception.
            item.name = "info_exception";
        }
        return item;
    }

    /**
     * Type 4 reads the smooth model's level. Other types read the level store keyed by the id as
     * text, e.g. 1001 becomes "1001".
     */
    private static float getItemValue(long id, int type) {
        if (type == 4) {
            BeautyLevelStore.SmooModel smooModel = BeautyLevelStore.getSmoothModel(id);
            return smooModel.level;
        } else {
            return EffectLevelStore.getInstance().get(id + "", type);
        }
    }
}
