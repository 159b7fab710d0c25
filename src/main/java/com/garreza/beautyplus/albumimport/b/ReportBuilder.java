package com.garreza.beautyplus.albumimport.b;

import android.util.SparseArray;

import com.garreza.beautyplus.albumimport.EffectValueCache;
import com.garreza.beautyplus.albumimport.ParamDefaults;
import com.garreza.beautyplus.mc.preview.panel.module.edit.EditModelHelper;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureSettingsStore;
import com.lemon.dataprovider.IEffectInfo;

import java.util.Map;

/**
 * Report parameters of the album editor: an action map, and the effects in use when the editor
 * saves, fails to save or resets.
 */
public class ReportBuilder extends ParamBuilder<String, String> {
    private static final long NO_STYLE = -1L;

    ReportBuilder(String action) {
        super("action", action);
    }

    public static ReportBuilder create(String action) {
        return new ReportBuilder(action);
    }

    public Map<String, String> build() {
        return getMap();
    }

    /**
     * One entry per selected effect, by detail type: filter (5) and looks (15) with id, name and
     * level, any other type with its resource id. Then the style id, the edit optimisation, the VIP
     * filter group and whether a custom default was chosen.
     */
    public static Map<String, String> buildEffectParams(SparseArray<IEffectInfo> selectedEffects, EffectValueCache effectValues,
                                                        ParamDefaults levelValues, EditModelHelper editModelHelper, long styleId,
                                                        boolean success, boolean reset, PureSettingsStore pureSettings,
                                                        boolean hasCustomDefault) {
        ReportBuilder builder = create(reset ? "reset" : "save");
        builder.put("status", success ? "success" : "fail");
        for (int i = 0; i < selectedEffects.size(); i++) {
            IEffectInfo info = selectedEffects.valueAt(i);
            if (info == null || info.isNone()) {
                continue;
            }
            int type = selectedEffects.keyAt(i);
            String id = String.valueOf(info.getResourceId());
            if (type == 5) {
                builder.put("filter_id", id);
                builder.put("filter", info.getRemarkName());
                builder.put("filter_value", String.valueOf(levelValues.getLevel(id, type)));
            } else if (type == 15) {
                builder.put("looks_id", id);
                builder.put("looks", info.getRemarkName());
                builder.put("looks_makeup_value", String.valueOf(levelValues.getLevel("Sytle_Makeup" + id, type)));
                builder.put("looks_filter_value", String.valueOf(levelValues.getLevel("Sytle_Filter" + id, type)));
            } else {
                builder.put("effect_" + type, id);
            }
        }
        if (styleId != NO_STYLE) {
            builder.put("style_id", String.valueOf(styleId));
        }
        builder.put("fineturning", effectValues.isAllDefault(0) ? "default" : "changed");
        builder.put("optimization", editModelHelper != null && editModelHelper.isOptimizationEnabled() ? "on" : "off");
        builder.put("vip_group", pureSettings.isVipGroupOn() ? "1" : "0");
        builder.put("custom_default", hasCustomDefault ? "1" : "0");
        return builder.build();
    }

    /** True when a non-none effect is selected, a face value differs from its default or a style is set. */
    public static boolean hasEffect(SparseArray<IEffectInfo> selectedEffects, EffectValueCache effectValues,
                                    ParamDefaults levelValues, long styleId) {
        for (int i = 0; i < selectedEffects.size(); i++) {
            IEffectInfo info = selectedEffects.valueAt(i);
            if (info != null && !info.isNone()) {
                return true;
            }
        }
        return styleId != NO_STYLE || !effectValues.isAllDefault(0);
    }
}
