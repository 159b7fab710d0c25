/*
 * Supplies the single built-in style-panel entry that stands for applying no style: a fixed
 * resource id, detail type 15, tag STYLE and isNone true. Most other members return null, an empty
 * string, false or zero, so the entry carries no icons, parameters, sub-effects or tips. The one
 * instance is reached through getInstance, and clone hands back that same instance.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.IEffectParam;
import com.lemon.dataprovider.LockParam;

import java.util.List;

/**
 * The "no look" entry of the style panel: a built-in style that applies nothing, always
 * downloaded.
 */
public class LocalStyleNoneEffectInfo extends BaseEffectInfo {

    /**
     * Fixed resource id that getResourceId returns, so code comparing resource ids can recognise
     * this entry.
     */
    public static final long NONE_STYLE_ID = 500000L;

    /**
     * Built eagerly when the class loads; with the private constructor below, this keeps the
     * instance single.
     */
    private static final LocalStyleNoneEffectInfo INSTANCE = new LocalStyleNoneEffectInfo();

    public static LocalStyleNoneEffectInfo getInstance() {
        return INSTANCE;
    }

    private LocalStyleNoneEffectInfo() {
    }

    @Override
    public long getResourceId() {
        return NONE_STYLE_ID;
    }

    @Override
    public String getEffectId() {
        // No effect id, so any caller reading it must cope with null.
        return null;
    }

    @Override
    public String getRemarkName() {
        return "none";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public int getDetailType() {
        // Matches the style type "15" that PanelBadgeManager.saveLabelPublishTime also stamps for
        // styles.
        return 15;
    }

    @Override
    public String getTag() {
        return "STYLE";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isNone() {
        return true;
    }

    @Override
    public String getFeaturePack() {
        return null;
    }

    @Override
    public IEffectParam getParam() {
        return null;
    }

    @Override
    public LockParam getLockParam() {
        return null;
    }

    @Override
    public String getDisableConfig() {
        return null;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public boolean isHasSubList() {
        return false;
    }

    @Override
    public List<IEffectInfo> getSubEffectInfo() {
        return null;
    }

    @Override
    public boolean isAutoDownload() {
        return false;
    }

    @Override
    public boolean hasAction() {
        return false;
    }

    @Override
    public boolean isTouchable() {
        return false;
    }

    @Override
    public String getTips() {
        return "";
    }

    @Override
    public long getTipsDuration() {
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        return 3;
    }

    @Override
    public String getUnzipUrl() {
        return "";
    }

    @Override
    public IEffectInfo clone() {
        // Returns the shared instance instead of a copy, so a clone is the same object and the
        // single-instance rule holds.
        return this;
    }
}
