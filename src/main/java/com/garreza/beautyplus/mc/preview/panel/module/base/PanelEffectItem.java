package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.dataprovider.IEffectInfo;

/**
 * A panel entry for an effect, or a named group/built-in entry (name, id, type).
 */
public class PanelEffectItem extends PanelItem {

    private final IEffectInfo effectInfo;
    private final String name;
    private final long id;
    private final int type;
    private final boolean group;
    private final int downloadStatus;

    public PanelEffectItem(IEffectInfo effectInfo) {
        this.effectInfo = effectInfo;
        this.name = effectInfo.getDisplayName();
        this.id = effectInfo.getResourceId();
        this.type = effectInfo.getDetailType();
        this.group = false;
        this.downloadStatus = 3;
    }

    /**
     * A named entry of the beauty panel: a group (info null) or a built-in item standing for an
     * effect that may be missing (info null: the item keeps its fixed id and shows as downloaded).
     */
    public PanelEffectItem(String name, long id, int downloadStatus, boolean group, IEffectInfo effectInfo, int type) {
        this.effectInfo = effectInfo;
        this.name = name;
        this.id = id;
        this.type = type;
        this.group = group;
        this.downloadStatus = downloadStatus;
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

    @Override
    public int getDownloadStatus() {
        return isResourceBased() ? super.getDownloadStatus() : downloadStatus;
    }
}
