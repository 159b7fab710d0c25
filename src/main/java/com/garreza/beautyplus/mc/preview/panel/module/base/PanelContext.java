package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.dataprovider.IEffectInfo;

/**
 * What a panel tells the panel host (FilterFragmentManager): effects applied or picked, levels
 * and values changed, the compare touch, a title, a request to close.
 */
public interface PanelContext {

    void onItemApplied(IEffectInfo effectInfo);

    /**
     * With resetFilter, the style is cleared in place of picking effectInfo.
     */
    void applySticker(IEffectInfo effectInfo, boolean resetFilter);

    void onTypeLevelChanged(int type, long itemId);

    void onEffectLevelChanged(long itemId, int level);

    void onSwitchChanged(boolean isOpen);

    void requestClosePanel();

    void changeParam(String key, String value);

    /**
     * The text typed into a text style (as it is typed and when confirmed): handed to the host as
     * the style's "style_text" param.
     */
    default void setStyleText(String text) {
        changeParam("style_text", text);
    }

    /**
     * The text style's editor opened (true) or closed; a host that must hold still while the
     * keyboard is up overrides this.
     */
    default void setTextEditing(boolean editing) {
    }

    void showTitle(String title);

    void setTouching(boolean touching);
}
