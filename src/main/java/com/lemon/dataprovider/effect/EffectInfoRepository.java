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

    public void put(IEffectInfo effectInfo) {
        if (effectInfo != null) {
            effectInfoMap.put(effectInfo.getResourceId(), effectInfo);
        }
    }

    public Map<Long, IEffectInfo> getEffectInfoMap() {
        return effectInfoMap;
    }

    public EffectGroup createEffectGroup(long labelId, String displayName, String reportName, List<IEffectInfo> effectList) {
        return new EffectLabelImpl(labelId, reportName, displayName, effectList);
    }
}
