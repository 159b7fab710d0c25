/*
 * Process-wide registry that maps resource ids to effect entries in a ConcurrentHashMap.
 * createEffectInfo builds a RemoteEffectInfo, carries over the download state of a same-version
 * entry already held, and registers the new entry under its id. Other code can read or change the
 * map directly through getEffectInfoMap.
 */
package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All effect entries known to the app, by resource id.
 */
public class EffectInfoRepository {

    private static final EffectInfoRepository INSTANCE = new EffectInfoRepository();

    private final Map<Long, IEffectInfo> effectInfoMap = new ConcurrentHashMap<>();

    public static EffectInfoRepository getInstance() {
        return INSTANCE;
    }

    public IEffectInfo getEffectInfo(long resourceId) {
        return effectInfoMap.get(resourceId);
    }

    /**
     * Null is ignored. A new entry replaces any earlier one with the same resource id, while
     * objects already handed out keep their own state.
     */
    public void put(IEffectInfo effectInfo) {
        if (effectInfo != null) {
            effectInfoMap.put(effectInfo.getResourceId(), effectInfo);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect every later lookup.
     */
    public Map<Long, IEffectInfo> getEffectInfoMap() {
        return effectInfoMap;
    }

    /**
     * Builds the entry of a server effect and registers it; an entry already known under the
     * same id and version keeps its download state.
     */
    public IEffectInfo createEffectInfo(long resourceId, String effectId, int detailType, String remarkName,
                                        String displayName, String iconUrl, String iconSelUrl, String iconFullUrl,
                                        String iconSelFullUrl, int version, boolean isNone, String featurePack,
                                        String tag, int downloadStatus, String unzipUrl, int nodeType,
                                        boolean autoDownload, String lockText, String md5, String params,
                                        String tips, long tipsDuration) {
        RemoteEffectInfo info = new RemoteEffectInfo(resourceId, effectId, detailType, remarkName, displayName,
                iconUrl, iconSelUrl, iconFullUrl, iconSelFullUrl, version, isNone, featurePack, tag, downloadStatus,
                unzipUrl, nodeType, autoDownload, lockText, md5, params, tips, tipsDuration);
        IEffectInfo known = effectInfoMap.get(resourceId);
        // Only a matching version inherits status and unzip path. With a known version 3 entry at
        // status 3, a new version 3 entry passed status 0 ends at 3, while a version 4 entry keeps
        // 0.
        if (known != null && known.getVersion() == version) {
            info.setDownloadStatus(known.getDownloadStatus());
            info.setUnzipUrl(known.getUnzipUrl());
        }
        put(info);
        return info;
    }

    public EffectGroup createEffectGroup(long labelId, String displayName, String reportName, List<IEffectInfo> effectList) {
        return new EffectLabelImpl(labelId, reportName, displayName, effectList);
    }
}
