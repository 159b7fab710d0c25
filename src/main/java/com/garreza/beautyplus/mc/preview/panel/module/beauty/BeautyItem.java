/*
 * Wraps one header PanelItem and its child PanelItems as a single panel group. Id, name, icon and
 * new-flag lookups go to the header item. The group keeps its own selection flag and an optional
 * subtitle, which is set only by the three-argument constructor.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;

import java.util.List;

public class BeautyItem implements BeautyPanelGroup {

    private PanelItem effect;
    private List<PanelItem> children;
    /**
     * Selection is held here rather than on the header item.
     */
    private boolean selected = false;
    private String extra = "";

    public BeautyItem(PanelItem effect,
                      List<PanelItem> children) {
        this.effect = effect;
        this.children = children;
    }

    public BeautyItem(PanelItem baseItem,
                      List<PanelItem> children, String extra) {
        this(baseItem, children);
        this.extra = extra;
    }

    @Override
    public Long getItemId() {
        return effect.getId();
    }

    @Override
    public String getDisplayName() {
        return effect.getDisplayName();
    }

    @Override
    public Boolean isNew() {
        return effect.isNew();
    }

    @Override
    public String getIconUrl() {
        return effect.getIconUrl();
    }

    @Override
    public String getCategory() {
        // Returns the header's selected-icon URL, not a separate category value.
        return effect.getIconSelUrl();
    }

    @Override
    public String getName() {
        return effect.getRemarkName();
    }

    @Override
    public PanelItem getBaseItem() {
        return effect;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public List<PanelItem> getChildren() {
        return children;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public Long getId() {
        // Always 0; the header's real id comes from getItemId.
        return 0L;
    }

    @Override
    public String getSubtitle() {
        // Returns the tag passed to the three-argument constructor, or the field's initial value
        // for groups built with two arguments.
        return extra;
    }
}
