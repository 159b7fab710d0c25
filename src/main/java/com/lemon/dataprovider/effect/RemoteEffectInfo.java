/*
 * Concrete effect entry built from server or database values. Identity fields are final. Download
 * status, unzip path, lock text, params, action and touch flags and the sub list can change after
 * creation through the IEffectStatus and IEffectDetail setters. Equality and hash code use only
 * resource id and version, so GroupedEffectProvider drops repeated entries while two versions of
 * one id stay distinct objects.
 */
package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.EffectParam;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.IEffectParam;
import com.lemon.dataprovider.IEffectStatus;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.LockParamConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect entry from the effect list of the server. Node type 1 holds a sub list of effects.
 * The lock text is "prefix&?{json}"; the json after "&?" is the lock.
 */
public class RemoteEffectInfo extends BaseEffectInfo implements SubListEffectInfo, IEffectStatus {

    private final long resourceId;
    private final String effectId;
    private final int detailType;
    private final String remarkName;
    private final String displayName;
    private final String iconUrl;
    private final String iconSelUrl;
    private final String iconFullUrl;
    private final String iconSelFullUrl;
    private final int version;
    private final boolean none;
    private final String featurePack;
    private final String tag;
    private final int nodeType;
    private final boolean autoDownload;
    private final String md5;
    private final String tips;
    private final long tipsDuration;
    /**
     * Volatile, so a status or path written on one thread is seen by reads on other threads
     * without locking. The remaining mutable fields have no such guarantee.
     */
    private volatile int downloadStatus;
    private volatile String unzipUrl;
    private String lockText;
    private EffectParam param;
    private boolean supportAction;
    private boolean touchable;
    private List<IEffectInfo> subEffects;

    public RemoteEffectInfo(long resourceId, String effectId, int detailType, String remarkName, String displayName,
                            String iconUrl, String iconSelUrl, String iconFullUrl, String iconSelFullUrl, int version,
                            boolean none, String featurePack, String tag, int downloadStatus, String unzipUrl,
                            int nodeType, boolean autoDownload, String lockText, String md5, String params,
                            String tips, long tipsDuration) {
        this.resourceId = resourceId;
        this.effectId = effectId;
        this.detailType = detailType;
        this.remarkName = remarkName;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
        this.iconSelUrl = iconSelUrl;
        this.iconFullUrl = iconFullUrl;
        this.iconSelFullUrl = iconSelFullUrl;
        this.version = version;
        this.none = none;
        this.featurePack = featurePack;
        this.tag = tag;
        this.downloadStatus = downloadStatus;
        this.unzipUrl = unzipUrl;
        this.nodeType = nodeType;
        this.autoDownload = autoDownload;
        this.lockText = lockText;
        this.md5 = md5;
        // Params are parsed only when present, and a missing feature pack is passed as "". With
        // null params, getParam and getDisableConfig both return null.
        this.param = params == null ? null : new EffectParam(featurePack == null ? "" : featurePack, params);
        this.tips = tips;
        this.tipsDuration = tipsDuration;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public String getEffectId() {
        return effectId;
    }

    @Override
    public int getDetailType() {
        return detailType;
    }

    @Override
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelUrl() {
        return iconSelUrl;
    }

    @Override
    public String getIconFullUrl() {
        return iconFullUrl;
    }

    @Override
    public String getIconSelFullUrl() {
        return iconSelFullUrl;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isNone() {
        return none;
    }

    @Override
    public String getFeaturePack() {
        return featurePack;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public IEffectParam getParam() {
        return param;
    }

    @Override
    public void setParam(EffectParam param) {
        this.param = param;
    }

    @Override
    public String getDisableConfig() {
        // Delegates to the parsed params, giving null when none were given.
        return param == null ? null : param.getDisableConfig();
    }

    @Override
    public LockParam getLockParam() {
        if (lockText == null) {
            return null;
        }
        // Only the text after the first "&?" is parsed, or the whole text if there is no marker.
        // For example, x&?{"is_locked":true,"type":2} yields a locked entry of type 2.
        int at = lockText.indexOf("&?");
        try {
            // The text is parsed afresh on each call, so each call returns a new LockParam. Text
            // that is not valid JSON gives null instead of an exception.
            return new LockParam(new JSONObject(at < 0 ? lockText : lockText.substring(at + 2)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Raw text with prefix and marker included; EffectDataManager stores it and later passes it
     * back to the constructor.
     */
    public String getLockText() {
        return lockText;
    }

    @Override
    public void setLockParam(LockParamConfig lockParamConfig) {
        // A null config clears the lock text, after which getLockParam returns null.
        this.lockText = lockParamConfig == null ? null : lockParamConfig.getLockText();
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public boolean isHasSubList() {
        // Node type 1 is the only value that reports a sub list. getSubEffectInfo stays null until
        // setSubEffectList is called.
        return nodeType == 1;
    }

    @Override
    public List<IEffectInfo> getSubEffectInfo() {
        return subEffects;
    }

    @Override
    public void setSubEffectList(List<IEffectInfo> subEffects) {
        // Stores a copy, so later changes to the caller's list are not seen. The getter returns
        // this stored list itself.
        this.subEffects = subEffects == null ? null : new ArrayList<>(subEffects);
    }

    @Override
    public boolean isAutoDownload() {
        return autoDownload;
    }

    @Override
    public boolean hasAction() {
        return supportAction;
    }

    @Override
    public void setSupportAction(boolean supportAction) {
        this.supportAction = supportAction;
    }

    @Override
    public boolean isTouchable() {
        return touchable;
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public long getTipsDuration() {
        return tipsDuration;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only resource id and version, and only against other RemoteEffectInfo objects;
        // names, status and lock are ignored.
        return o instanceof RemoteEffectInfo && ((RemoteEffectInfo) o).resourceId == resourceId
                && ((RemoteEffectInfo) o).version == version;
    }

    @Override
    public int hashCode() {
        // Matches equals: id 5 with version 2 gives 5 * 31 + 2 = 157.
        return Long.hashCode(resourceId) * 31 + version;
    }
}
