/*
 * Read-only view of one effect entry, shared by the panels, the providers and the database layer.
 * Changeable state is set through IEffectStatus. clone narrows the return type of Object.clone to
 * this interface.
 */
package com.lemon.dataprovider;

import java.util.List;

/**
 * One effect entry (filter, style, beauty item, makeup, sticker…) as the panels and the camera read it.
 */
public interface IEffectInfo extends Cloneable {

    /**
     * The numeric key used by EffectInfoRepository, by the provider lookups and by the effect
     * table.
     */
    long getResourceId();

    String getEffectId();

    String getRemarkName();

    String getDisplayName();

    String getIconUrl();

    String getIconFullUrl();

    String getIconSelUrl();

    String getIconSelFullUrl();

    int getIconId();

    int getSelIconId();

    int getFullIconId();

    int getFullSelIconId();

    int getDetailType();

    String getTag();

    int getVersion();

    boolean isNone();

    String getFeaturePack();

    String getMd5();

    IEffectParam getParam();

    LockParam getLockParam();

    String getDisableConfig();

    boolean isSubEffect();

    boolean isHasSubList();

    List<IEffectInfo> getSubEffectInfo();

    boolean isAutoDownload();

    boolean hasAction();

    boolean isTouchable();

    String getTips();

    long getTipsDuration();

    int getDownloadStatus();

    String getUnzipUrl();

    IEffectInfo clone();
}
