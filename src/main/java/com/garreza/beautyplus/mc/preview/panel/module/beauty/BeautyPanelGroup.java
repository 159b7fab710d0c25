/*
 * Describes one beauty-panel category: its id, texts, icon URL and new flag, a base item of its
 * own, child PanelItems through ItemContainer, and a selection toggle.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.lemon.faceu.common.model.ItemContainer;

public interface BeautyPanelGroup extends ItemContainer<PanelItem> {

    Long getItemId();

    String getIconUrl();

    String getName();

    String getDisplayName();

    String getSubtitle();

    String getCategory();

    Boolean isNew();

    PanelItem getBaseItem();

    void setSelected(boolean select);
}
