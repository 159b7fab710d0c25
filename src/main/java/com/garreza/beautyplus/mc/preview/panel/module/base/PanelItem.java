package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.dataprovider.IEffectInfo;

/**
 * One entry of an effect panel: an effect (resource based, its state read from the effect entry)
 * or a header/group entry with its own id, type and name.
 */
public abstract class PanelItem {

    private Long stableId;
    private boolean selected;

    /**
     * The effect this entry shows, or null for a header/group entry.
     */
    public abstract IEffectInfo getEffectInfo();

    public abstract Long getId();

    public abstract int getType();

    public abstract String getDisplayName();

    public boolean isResourceBased() {
        return getEffectInfo() != null;
    }

    public int getDownloadStatus() {
        return isResourceBased() ? getEffectInfo().getDownloadStatus() : 3;
    }

    public String getRemarkName() {
        return isResourceBased() ? getEffectInfo().getRemarkName() : getDisplayName();
    }

    public String getEffectId() {
        return isResourceBased() ? getEffectInfo().getEffectId() : null;
    }

    public String getIconUrl() {
        return isResourceBased() ? getEffectInfo().getIconUrl() : null;
    }

    public String getIconSelUrl() {
        return isResourceBased() ? getEffectInfo().getIconSelUrl() : null;
    }

    public String getIconFullUrl() {
        return isResourceBased() ? getEffectInfo().getIconFullUrl() : null;
    }

    public String getIconSelFullUrl() {
        return isResourceBased() ? getEffectInfo().getIconSelFullUrl() : null;
    }

    /**
     * The icon is a drawable of the app (a built-in effect), not an url.
     */
    public boolean isLocalIcon() {
        return isResourceBased() && getEffectInfo().getIconId() != 0;
    }

    public boolean isNone() {
        return isResourceBased() && getEffectInfo().isNone();
    }

    public boolean isSubItem() {
        return isResourceBased() && getEffectInfo().isSubEffect();
    }

    public boolean isHasSubList() {
        return isResourceBased() && getEffectInfo().isHasSubList();
    }

    public boolean isAutoDownload() {
        return isResourceBased() && getEffectInfo().isAutoDownload();
    }

    public boolean isLocked() {
        return isResourceBased() && getEffectInfo().getLockParam() != null && getEffectInfo().getLockParam().isLocked();
    }

    /**
     * Shown with the "new" mark: not downloaded yet and to be fetched by itself.
     */
    public boolean isNew() {
        return isResourceBased() && getEffectInfo().getDownloadStatus() == 0 && getEffectInfo().isAutoDownload();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The id the panel list keys this entry by; the entry's id until set.
     */
    public Long getStableId() {
        return stableId != null ? stableId : getId();
    }

    public void setStableId(Long stableId) {
        this.stableId = stableId;
    }
}
