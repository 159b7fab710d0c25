/*
 * Plain holder for one stored effect-type row, filled entirely by its constructor and read by
 * EffectDaoManager through package fields and getters.
 */
package com.lemon.dataprovider.effectdb;

import java.util.List;

public class EffectTypeEntity {
    int detailType;
    long effectId;
    /**
     * Effect resource ids of the type; groupIds holds label ids when the type is grouped.
     */
    List<Long> effectList;
    int defaultFlag;
    List<Long> groupIds;
    /**
     * updateTime and typeName have no getter; EffectDaoManager reads these fields directly.
     */
    long updateTime;
    String typeName;

    public EffectTypeEntity(int detailType,
                            long effectId, List<Long> effectList,
                            int defaultFlag, List<Long> groupIds,
                            long updateTime, String typeName) {
        this.detailType = detailType;
        this.effectId = effectId;
        this.effectList = effectList;
        this.defaultFlag = defaultFlag;
        this.groupIds = groupIds;
        this.updateTime = updateTime;
        this.typeName = typeName;
    }

    public int getDetailType() {
        return detailType;
    }

    public long getEffectId() {
        return effectId;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public List<Long> getEffectList() {
        return effectList;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public String getTypeName() {
        return typeName;
    }
}
