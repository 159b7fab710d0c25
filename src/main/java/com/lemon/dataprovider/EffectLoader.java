package com.lemon.dataprovider;

import java.util.List;

/**
 * The filters (detail type 5) in their labelled groups.
 */
public class EffectLoader extends GroupedEffectProvider {

    private static final EffectLoader INSTANCE = new EffectLoader();

    public static EffectLoader getInstance() {
        return INSTANCE;
    }

    private EffectLoader() {
    }

    @Override
    protected void initData() {
    }

    public void updateFilters(List<EffectGroup> filters, long defaultEffectId, long defaultLabelId) {
        setGroups(filters, defaultEffectId, defaultLabelId, 5);
    }

    public void setFilters(List<EffectGroup> filters, long uid) {
        setGroups(filters, 0, 0, 5);
    }

    public List<EffectGroup> getFilterGroups() {
        return groups();
    }
}
