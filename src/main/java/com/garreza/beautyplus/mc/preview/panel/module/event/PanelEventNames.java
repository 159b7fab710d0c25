/*
 * String constants naming panel events: moving an item to the centre, applying an effect, moving a
 * group to a position, and selecting or returning to an entry, for the style, pure, beauty and
 * filter panels, with VIP and disabled-config variants. Each value is the lowercase underscore
 * form of its constant's name.
 */
package com.garreza.beautyplus.mc.preview.panel.module.event;

public class PanelEventNames {
    public static final String STYLE_MOVE_CENTER = "style_move_center";
    public static final String PURE_MOVE_CENTER = "pure_move_center";
    public static final String STYLE_APPLY_EFFECT = "style_apply_effect";
    public static final String PURE_APPLY_EFFECT = "pure_apply_effect";
    public static final String BEAUTY_GROUP_MOVE_POSITION = "beauty_group_move_position";
    public static final String BEAUTY_MOVE_CENTER = "beauty_move_center";
    public static final String BEAUTY_APPLY_EFFECT = "beauty_apply_effect";
    public static final String STYLE_MOVE_TO_ORIGINAL = "style_move_to_original";
    public static final String STYLE_GROUP_MOVE_POSITION = "style_group_move_position";
    public static final String STYLE_SELECT_PURE = "style_select_pure";
    public static final String STYLE_VIP_APPLY_EFFECT = "style_vip_apply_effect";
    public static final String FILTER_VIP_APPLY_EFFECT = "filter_vip_apply_effect";
    public static final String STYLE_APPLY_DISABLE_CONFIG = "style_apply_disable_config";
}
