package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

/**
 * A panel entry for an effect, or a header/group entry (name, id, type, children).
 */
public class PanelEffectItem extends PanelItem {

    private final IEffectInfo effectInfo;
    private final String name;
    private final long id;
    private final int type;
    private final boolean group;
    private final List<PanelItem> children;
    private final int iconRes;

    public PanelEffectItem(IEffectInfo effectInfo) {
        this.effectInfo = effectInfo;
        this.name = effectInfo.getDisplayName();
        this.id = effectInfo.getResourceId();
        this.type = effectInfo.getDetailType();
        this.group = false;
        this.children = null;
        this.iconRes = -1;
    }

    public PanelEffectItem(String name, long id, int type, boolean group, List<PanelItem> children, int iconRes) {
        this.effectInfo = null;
        this.name = name;
        this.id = id;
        this.type = type;
        this.group = group;
        this.children = children;
        this.iconRes = iconRes;
    }

    @Override
    public IEffectInfo getEffectInfo() {
        return effectInfo;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }

    public List<PanelItem> getChildren() {
        return children;
    }

    public int getIconRes() {
        return iconRes;
    }
}
