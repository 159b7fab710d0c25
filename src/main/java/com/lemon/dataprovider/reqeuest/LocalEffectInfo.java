/*
 * An effect record for an effect bundled as a local zip file, fitting the effect detail, local set
 * and status interfaces so it can be stored beside other effects in the repository and stores.
 * Resource id, zip name, display name, version, detail type and tag are fixed by the constructors.
 * Download status, unzip path, remark, action and touch flags, and icon ids can change afterwards.
 * Icon URL, param, lock param, feature pack and sub effect members return null, false or empty
 * constants, and their setters discard their input.
 */
package com.lemon.dataprovider.reqeuest;

import androidx.annotation.DrawableRes;

import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.EffectParam;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.IEffectStatus;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.LockParamConfig;
import com.lemon.dataprovider.effect.IEffectDetail;

import java.util.List;

public class LocalEffectInfo extends BaseEffectInfo implements IEffectDetail, ILocalEffectSet, IEffectStatus {

    private long resourceId;
    private String remarkName;
    private String localZipName;
    private String displayName;
    private int version;
    /**
     * Starts at 0. LocalRequester queues a record for loading whenever its status is not 3, so a
     * newly built record is always queued.
     */
    private int downloadStatus = 0;
    /**
     * Null until setUnzipUrl is called. LocalRequester copies the stored record's value here when
     * it reuses that record.
     */
    private String unzipUrl;
    private int detailType;

    private boolean hasAction;
    private boolean touchable;

    private String tag;
    @DrawableRes
    private int iconId;
    @DrawableRes
    private int iconSelId;

    /**
     * Version comes before detailType here, while LocalRequester's helpers take detailType first
     * and swap the two when they call this constructor.
     */
    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType
            , @DrawableRes int iconId, @DrawableRes int iconSelId, String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
        this.iconId = iconId;
        this.iconSelId = iconSelId;
    }

    /**
     * Leaves both icon ids at 0. Neither constructor sets remarkName, so callers set it through
     * setRemarkName.
     */
    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType, String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isAutoDownload() {
        return false;
    }

    @Override
    public boolean hasAction() {
        return hasAction;
    }

    @Override
    public boolean isTouchable() {
        return touchable;
    }

    @Override
    public long getResourceId() {
        return resourceId;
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
    public int getVersion() {
        return version;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    /**
     * Returns null, as the icon URL getters below also do. Records of this type carry their icons
     * only as drawable ids.
     */
    @Override
    public String getEffectId() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getIconSelUrl() {
        return null;
    }

    @Override
    public void setSupportAction(boolean supportAction) {
        hasAction = supportAction;
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Reports no sub list. setSubEffectList ignores what it is given, so getSubEffectInfo stays
     * null.
     */
    @Override
    public boolean isHasSubList() {
        return false;
    }

    @Override
    public void setSubEffectList(List<IEffectInfo> iEffectInfos) {

    }

    @Override
    public boolean isNone() {
        return false;
    }

    @Override
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public EffectParam getParam() {
        return null;
    }

    /**
     * Discards the param, so getParam keeps returning null. setLockParam below behaves the same
     * way.
     */
    @Override
    public void setParam(EffectParam param) {

    }

    /**
     * Always null, so a record of this type never takes the feature-pack early return in
     * LocalRequester.getLocalEffectInfo.
     */
    @Override
    public String getFeaturePack() {
        return null;
    }

    @Override
    public String getDisableConfig() {
        return null;
    }

    @Override
    public LockParam getLockParam() {
        return null;
    }

    @Override
    public void setLockParam(LockParamConfig lockParamConfig) {

    }

    @Override
    public List<IEffectInfo> getSubEffectInfo() {
        return null;
    }

    /**
     * Returns an empty string rather than null. The tip duration below is 0.
     */
    @Override
    public String getTips() {
        return "";
    }

    public String getLocalZipName() {
        return localZipName;
    }

    /**
     * Leaves out remarkName, detailType and the icon ids.
     */
    @Override
    public String toString() {
        return "LocalEffectInfo{" +
                "resourceId=" + resourceId +
                ", localZipName='" + localZipName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", version=" + version +
                ", downloadStatus=" + downloadStatus +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    @Override
    public long getTipsDuration() {
        return 0;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public int getSelIconId() {
        return iconSelId;
    }

    /**
     * The full icon getters return the same ids as the normal ones, because no separate full
     * drawable is stored.
     */
    @Override
    public int getFullIconId() {
        return iconId;
    }

    @Override
    public int getFullSelIconId() {
        return iconSelId;
    }

    /**
     * Replaces the id given at construction.
     */
    @Override
    public void setIconId(@DrawableRes int iconId) {
        this.iconId = iconId;
    }

    @Override
    public void setIconSelId(@DrawableRes int iconSelId) {
        this.iconSelId = iconSelId;
    }
}
